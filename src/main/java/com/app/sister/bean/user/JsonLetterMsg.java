/*
 * Summarises one private-message conversation: the other user's id, name, photo and type, the
 * latest message with its date, and the unread count. UserType and Sex are int codes with the
 * meanings noted on each field. Unset ints read as 0, which means an ordinary user, a female and
 * no unread messages.
 */
package com.app.sister.bean.user;

/** 私信会话 */
public class JsonLetterMsg {

	private String ToUserID; // 对方用户ID
	private String NickName;
	private String CreatedDate;
	private String Content; // 最后一条私信
	private int UserType; // 0:普通人 1:红颜
	private int Sex; // 0:女 1:男
	private String Photo;
	private int UnReadCount;

	public String getToUserID() {
		return ToUserID;
	}

	public void setToUserID(String toUserID) {
		ToUserID = toUserID;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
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
