/*
 * Describes a topic the user started, with its id, title, date string and two counters. CareCount
 * and CommentCount are ints, so a missing value reads as 0 rather than null.
 */
package com.app.sister.bean.user;

/** 我发起的话题 */
public class JsonPersonTopic {

	private String TopicID;
	private String Title;
	private String CreatedDate;
	private int CareCount;
	private int CommentCount;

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

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public int getCareCount() {
		return CareCount;
	}

	public void setCareCount(int careCount) {
		CareCount = careCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
}
