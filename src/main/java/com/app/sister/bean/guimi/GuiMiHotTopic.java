/*
 * Holds a hot topic for a list: its ID, the tribe name, the title, two image fields and two
 * counts. Count is a string and CommentCount is an int, and the two are set separately.
 */
package com.app.sister.bean.guimi;

public class GuiMiHotTopic {
    private String TopicID;
    private String TribeName;
    private String Title;
    private String TopicImage;
    private String ImgageUrl;
    private String Count;
    public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	/**
	 * CommentCount is declared between the methods but is an ordinary field that defaults to 0.
	 */
	private int CommentCount;
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTopicImage() {
		return TopicImage;
	}
	public void setTopicImage(String topicImage) {
		TopicImage = topicImage;
	}
	/**
	 * The accessor names keep the field's spelling, getImgageUrl and setImgageUrl, so any code
	 * that maps by name must use that spelling.
	 */
	public String getImgageUrl() {
		return ImgageUrl;
	}
	public void setImgageUrl(String imgageUrl) {
		ImgageUrl = imgageUrl;
	}
	public String getTribeName() {
		return TribeName;
	}
	public void setTribeName(String tribeName) {
		TribeName = tribeName;
	}
 
}
