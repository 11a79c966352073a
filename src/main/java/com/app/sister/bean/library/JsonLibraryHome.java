/*
 * Bundles the two lists a library home view needs, knowledge entries and topics. Both fields are
 * package-private and stay null until set.
 */
package com.app.sister.bean.library;

import java.util.List;

public class JsonLibraryHome {
	List<JsonKnowledge> lisKnowledge;
	List<JsonTopic> lisTopic;
	
	public List<JsonKnowledge> getLisKnowledge() {
		return lisKnowledge;
	}
	public void setLisKnowledge(List<JsonKnowledge> lisKnowledge) {
		this.lisKnowledge = lisKnowledge;
	}
	public List<JsonTopic> getLisTopic() {
		return lisTopic;
	}
	public void setLisTopic(List<JsonTopic> lisTopic) {
		this.lisTopic = lisTopic;
	}
}
