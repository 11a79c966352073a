/*
 * Carries the data for the user-centre home: nickname, head photo address and unread message
 * count. The count reads as 0 when unset.
 */
package com.app.sister.bean.user;

/** 个人中心首页 */
public class JsonUserCenterHome {

	private String NickName;
	private String Photo; // 头像地址
	private int UnReadCount; // 未读消息数

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public int getUnReadCount() {
		return UnReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		UnReadCount = unReadCount;
	}
}
