/*
 * Holds one reply in a thread: its ID, content, creation date, the author's ID, name, photo and
 * sex, its floor number, flags for poster and brother, and a deleted marker. It also carries
 * copies of the parent reply's floor, content and ID, so a reply can show what it answers from
 * this object alone.
 */
package com.app.sister.bean.guimi;

/**帖子评论*/
public class Comment{
	/**评论编号*/
	private String CommentId;
	/**评论内容*/
	private String Content;
	/**创建日期*/
	private String CreatedDate;
    /**创建人编号*/
	private String CreatedUserID;
	/**创建人姓名*/
	private String CreatedUserName;
	/**创建人头像*/
	private String CreatedUserPhoto;
	/**楼层*/
	private int Floor;
	/**是楼主吗*/
	private boolean IsPoster;
	/**是兄弟吗*/
	private boolean IsBrother;
	/**是否删除*/
	private int IsDeleted;
	/**性别*/
	private int Sex;
	/**父楼层*/
	private int ParentFloor;
	/**父层评论*/
	private String ParentContent;
	/**父层评论编号*/
	private String ParentCommentId;
	
	public String getCommentId() {
		return CommentId;
	}
	public void setCommentId(String commentId) {
		CommentId = commentId;
	}
	/**
	 * IsDeleted is an int flag while IsPoster and IsBrother are booleans; each defaults to 0 or
	 * false when unset.
	 */
	public int getIsDeleted() {
		return IsDeleted;
	}
	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}
	/**
	 * ParentFloor defaults to 0 when no parent is set, and this class does not tell that apart
	 * from a real floor 0.
	 */
	public int getParentFloor() {
		return ParentFloor;
	}
	public void setParentFloor(int parentFloor) {
		ParentFloor = parentFloor;
	}
	public String getParentContent() {
		return ParentContent;
	}
	public void setParentContent(String parentContent) {
		ParentContent = parentContent;
	}
	/**
	 * The three parent fields are set separately; nothing in this class keeps them consistent with
	 * each other or with the parent Comment.
	 */
	public String getParentCommentId() {
		return ParentCommentId;
	}
	public void setParentCommentId(String parentCommentId) {
		ParentCommentId = parentCommentId;
	}
	public int getFloor() {
		return Floor;
	}
	public void setFloor(int floor) {
		Floor = floor;
	}
	/**
	 * The boolean getters use the get prefix, not is, so their names match the fields.
	 */
	public boolean getIsPoster() {
		return IsPoster;
	}
	public void setIsPoster(boolean isPoster) {
		IsPoster = isPoster;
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
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	/**
	 * CreatedDate is stored as a string without parsing.
	 */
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
