/*
 * Holds one chat message: its ID, sender and recipient names, the content with an integer type,
 * the send time as a string and both users' photos. Every field is read and written directly.
 */
package com.app.sister.bean.guimi;

public class Chat {
    private String MessageID;
    private String FromUser;
    private String ToUser;
    private String Content;
    /**
     * ContentType is an int with no values defined in this class; it is 0 when never set.
     */
    private int ContentType;
    /**
     * SendTime is kept as text, not parsed into a date, so whatever format arrives passes through
     * unchanged.
     */
    private String SendTime;
    private String FromUserPhoto;
    private String ToUserPhoto;
    /**
     * Its accessors are spelled getFromUserId and setFromUserId with a lower-case d, unlike the
     * other accessors, which match their field names.
     */
    private String FromUserID;
	public String getMessageID() {
		return MessageID;
	}
	public void setMessageID(String messageID) {
		MessageID = messageID;
	}
	public String getFromUser() {
		return FromUser;
	}
	public void setFromUser(String fromUser) {
		FromUser = fromUser;
	}
	public String getToUser() {
		return ToUser;
	}
	public void setToUser(String toUser) {
		ToUser = toUser;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public int getContentType() {
		return ContentType;
	}
	public void setContentType(int contentType) {
		ContentType = contentType;
	}
	public String getSendTime() {
		return SendTime;
	}
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}
	public String getFromUserPhoto() {
		return FromUserPhoto;
	}
	public void setFromUserPhoto(String fromUserPhoto) {
		FromUserPhoto = fromUserPhoto;
	}
	public String getToUserPhoto() {
		return ToUserPhoto;
	}
	public void setToUserPhoto(String toUserPhoto) {
		ToUserPhoto = toUserPhoto;
	}
	public String getFromUserId() {
		return FromUserID;
	}
	public void setFromUserId(String fromUserId) {
		this.FromUserID = fromUserId;
	}
    
    
}
