/*
 * Gathers the user's reminders as three counts and three lists: letters, topic updates and
 * notices.
 */
package com.app.sister.bean.user;

import java.util.List;

/**
 * @decription 我的--消息提醒，包含关注边增加的数量(lisTopic，lisNotice)
 * 
 */
public class JsonPersonMessage {
	/**
	 * Each count is set separately from its list, so LetterCount need not equal the size of
	 * lisLetter, and the same holds for the other two pairs.
	 */
	private int LetterCount;
	private int TopicCount;
	private int NoticeCount;
	private List<JsonLetterMsg> lisLetter;
	private List<JsonTopicMsg> lisTopic;
	private List<JsonNoticeMsg> lisNotice;

	public int getLetterCount() {
		return LetterCount;
	}

	public void setLetterCount(int letterCount) {
		LetterCount = letterCount;
	}

	public int getTopicCount() {
		return TopicCount;
	}

	public void setTopicCount(int topicCount) {
		TopicCount = topicCount;
	}

	public int getNoticeCount() {
		return NoticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		NoticeCount = noticeCount;
	}

	public List<JsonLetterMsg> getLisLetter() {
		return lisLetter;
	}

	public void setLisLetter(List<JsonLetterMsg> lisLetter) {
		this.lisLetter = lisLetter;
	}

	public List<JsonTopicMsg> getLisTopic() {
		return lisTopic;
	}

	public void setLisTopic(List<JsonTopicMsg> lisTopic) {
		this.lisTopic = lisTopic;
	}

	public List<JsonNoticeMsg> getLisNotice() {
		return lisNotice;
	}

	public void setLisNotice(List<JsonNoticeMsg> lisNotice) {
		this.lisNotice = lisNotice;
	}

}
