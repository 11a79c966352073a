// Stand-in for ShareSDK's OnekeyShare: no share sheet and no network; show() hands the share to
// one stand-in platform at once and reports it done.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	/** Id of the one stand-in platform; not 1, which ShareUtil treats apart. */
	public static final int PLATFORM_ID = 2;
	/** Action code passed to onComplete for a share. */
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;
	private String title;
	private String text;
	private String imageUrl;
	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setVenueName(String venueName) {
	}

	/** Shares to the stand-in platform: customize callback first, then onComplete. */
	public void show(Context context) {
		Platform platform = new Platform(PLATFORM_ID);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(url);
		// OnekeyShare opens a share sheet where the user picks a platform, then posts over the
		// network. This calls both callbacks at once for one fixed platform, so both must have
		// been set before show.
		customizeCallback.onShare(platform, params);
		callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
	}
}
