/*
 * Holds one of the user's own comments: its floor, ID, text and date, plus the ID and title of the
 * article it answers. CommentType tells which section that article comes from.
 */
package com.app.sister.bean.user;

/**
 * @decription	个人专区-评论即回复
 * 
 */
public class JsonPersonComment {
	private int Floor; // 楼
	private String CommentID; // 评论ID
	/**
	 * CommentType and IsDeleted are both Strings, so their documented codes must be compared as
	 * text ("0", "1"), not as numbers. A null value matches no code.
	 */
	private String CommentType; // 评论类型0知识库1姐妹帮
	private String Content; // 回复内容
	private String RelationID; // 回复文章ID
	private String RelationTitle; // 回复文章标题
	private String IsDeleted; // 0 未删除
	private String CreatedDate; // 回复时间

	public int getFloor() {
		return Floor;
	}

	public void setFloor(int floor) {
		Floor = floor;
	}

	public String getCommentID() {
		return CommentID;
	}

	public void setCommentID(String commentID) {
		CommentID = commentID;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getRelationTitle() {
		return RelationTitle;
	}

	public void setRelationTitle(String relationTitle) {
		RelationTitle = relationTitle;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getRelationID() {
		return RelationID;
	}

	public void setRelationID(String relationID) {
		RelationID = relationID;
	}

	public String getCommentType() {
		return CommentType;
	}

	public void setCommentType(String commentType) {
		CommentType = commentType;
	}

	public String getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		IsDeleted = isDeleted;
	}

}
