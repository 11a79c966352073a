/*
 * Holds one topic as plain strings: topic_id, topic_content, topic_title, topic_time, topic_at and
 * topic_comment. It has an empty constructor, a six-value constructor and a four-value one that
 * leaves the ID and content null. The class is Serializable, and toString lists every field.
 */
package com.app.sister.bean.user;

import java.io.Serializable;

/**
 * 我的--个人专区--话题内容
 * 
 */
public class TopicBean implements Serializable {
	/**
	 * Serialization checks this number when it reads an instance back, so it must stay fixed while
	 * stored copies must still load.
	 */
	private static final long serialVersionUID = 6881856860735295824L;
	private String topic_id;
	private String topic_content;
	private String topic_title;
	private String topic_time;
	private String topic_at;
	private String topic_comment;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_content() {
		return topic_content;
	}

	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

	public String getTopic_time() {
		return topic_time;
	}

	public void setTopic_time(String topic_time) {
		this.topic_time = topic_time;
	}

	public String getTopic_at() {
		return topic_at;
	}

	public void setTopic_at(String topic_at) {
		this.topic_at = topic_at;
	}

	public String getTopic_comment() {
		return topic_comment;
	}

	public void setTopic_comment(String topic_comment) {
		this.topic_comment = topic_comment;
	}
	
	public TopicBean() {

	}

	public TopicBean(String topic_id, String topic_content,
			String topic_title, String topic_time, String topic_at,
			String topic_comment) {
		this.topic_id = topic_id;
		this.topic_content = topic_content;
		this.topic_title = topic_title;
		this.topic_time = topic_time;
		this.topic_at = topic_at;
		this.topic_comment = topic_comment;
	}

	/**
	 * Leaves topic_id and topic_content null, so code that reads them must handle null. For
	 * example, new TopicBean("T", "now", "x", "2").toString() gives "TopicBean [topic_id=null,
	 * topic_content=null, topic_title=T, topic_time=now, topic_at=x, topic_comment=2]".
	 */
	public TopicBean(String topic_title, String topic_time, String topic_at,
			String topic_comment) {
		this.topic_title = topic_title;
		this.topic_time = topic_time;
		this.topic_at = topic_at;
		this.topic_comment = topic_comment;
	}

	@Override
	public String toString() {
		return "TopicBean [topic_id=" + topic_id + ", topic_content="
				+ topic_content + ", topic_title=" + topic_title
				+ ", topic_time=" + topic_time + ", topic_at=" + topic_at
				+ ", topic_comment=" + topic_comment + "]";
	}

}
