/*
 * Carries one system message's sender, time and content as strings, using snake_case names unlike
 * the other beans. It implements Serializable with a fixed serialVersionUID, so it can travel as
 * an Intent or Bundle extra.
 */
package com.app.sister.bean.user;

import java.io.Serializable;

/** 系统消息详情 */
public class MsgBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msg_sender;
	private String msg_time;
	private String msg_content;

	public String getMsg_sender() {
		return msg_sender;
	}

	public void setMsg_sender(String msg_sender) {
		this.msg_sender = msg_sender;
	}

	public String getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(String msg_time) {
		this.msg_time = msg_time;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
}
