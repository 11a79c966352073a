/*
 * Names one topic by ID and display name. JsonLibraryHome holds a list of these beside its
 * knowledge entries.
 */
package com.app.sister.bean.library;

public class JsonTopic {

	private String TopicName;
	private String TopicID;

	public String getTopicName() {
		return TopicName;
	}

	public void setTopicName(String topicName) {
		TopicName = topicName;
	}

	public String getTopicID() {
		return TopicID;
	}

	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
}
