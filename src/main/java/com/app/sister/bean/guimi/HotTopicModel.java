/*
 * Carries only a topic's ID and title, the small form kept in TribeOutDtoModel's HotTops list; it
 * is Serializable with a fixed version of 1.
 */
package com.app.sister.bean.guimi;

import java.io.Serializable;

/***热门话题*/
public class HotTopicModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**话题ID*/
    private String TopicID;
    /**话题标题*/
    private String Title;
    
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
    
}
