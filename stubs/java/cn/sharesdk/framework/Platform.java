// Stand-in for ShareSDK's Platform (a share target) and its ShareParams.
package cn.sharesdk.framework;

public class Platform {
	private int id;

	public Platform(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** What is sent to one platform. */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imageUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
