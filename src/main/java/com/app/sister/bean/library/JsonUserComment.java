/*
 * Holds one reply as JsonKnowledgeDetail lists it: its ID, text and date, the author's ID, name
 * and photo, and the Sex, IsDeleted and IsBrother markers. All values are plain stored data, with
 * no checks and no derived fields.
 */
package com.app.sister.bean.library;

public class JsonUserComment {
	private String CommentId;
	/**
	 * This is a primitive boolean, so it reads false when never set.
	 */
	private boolean IsBrother;
	/**
	 * Sex and IsDeleted are raw ints. An unset field reads as 0, so a missing value looks the same
	 * as a 0 that was sent.
	 */
	private int Sex;
	private int IsDeleted;
	private String Content;
	private String CreatedDate;
	private String CreatedUserID;
	private String CreatedUserName;
	private String CreatedUserPhoto;
	public String getCommentId() {
		return CommentId;
	}
	public void setCommentId(String commentId) {
		CommentId = commentId;
	}
	public boolean getIsBrother() {
		return IsBrother;
	}
	public void setIsBrother(boolean isBrother) {
		IsBrother = isBrother;
	}	
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public int getIsDeleted() {
		return IsDeleted;
	}
	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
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
	public String getCreatedUserID() {
		return CreatedUserID;
	}
	public void setCreatedUserID(String createdUserID) {
		CreatedUserID = createdUserID;
	}
	public String getCreatedUserName() {
		return CreatedUserName;
	}
	public void setCreatedUserName(String createdUserName) {
		CreatedUserName = createdUserName;
	}
	public String getCreatedUserPhoto() {
		return CreatedUserPhoto;
	}
	public void setCreatedUserPhoto(String createdUserPhoto) {
		CreatedUserPhoto = createdUserPhoto;
	}
}
