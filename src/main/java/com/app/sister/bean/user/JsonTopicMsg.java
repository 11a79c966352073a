/*
 * Holds one topic message: the id of the topic to open, its title and the date that
 * MyMsgTopicAdapter shows, all as strings.
 */
package com.app.sister.bean.user;

/** 话题消息 */
public class JsonTopicMsg {

	private String TopicID;
	private String Title;
	private String CreatedDate;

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
}
