/*
 * Holds one system notice's title, body and date string. MyMsgNotificationAdapter shows them as
 * stored, with no reformatting.
 */
package com.app.sister.bean.user;

/** 系统通知 */
public class JsonNoticeMsg {

	private String Title;
	private String Content;
	private String CreatedDate;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
}
