/*
 * Holds the signed-in user's id, token, mobile, nickname and joined group count. It is
 * Serializable with a fixed serialVersionUID of 1, so stored or passed copies stay readable as
 * long as that id stays the same. A field added later reads back as its default from an older
 * copy.
 */
package com.app.sister.bean.user;

import java.io.Serializable;

/** 当前登录用户 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_token;
	private String user_mobile;
	private String user_nickname;
	private int groupCount; // 已加入的姐妹团数

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}
}
