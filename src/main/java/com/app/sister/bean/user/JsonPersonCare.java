/*
 * Describes one followed item: the follow record's ID, the related item's ID, title and icon, a
 * created date, its comment and care counts, and a deletion flag. CollectionType tells what kind
 * of item RelationID points to.
 */
package com.app.sister.bean.user;

/**
 * @decription 我的--关注内容
 * 
 */
public class JsonPersonCare {
	private String CollectionID;
	private String RelationID;
	private String RelationTitle;
	/**
	 * This int is not checked, so a value outside 1 to 3 passes through, and an unset field reads
	 * 0.
	 */
	private int CollectionType; // 主题类型 1=>知识库，2=>个人，3=>组织
	private String CreatedDate;
	private String TitleIcon;
	private int CommentCount;
	/**
	 * This is a String, unlike the int counters, so a test for the documented 0 must compare text,
	 * as in "0".equals(getIsDeleted()). That test is also false when the value is null.
	 */
	private String IsDeleted; // 0 未删除
	private int CareCount;

	public String getCollectionID() {
		return CollectionID;
	}

	public void setCollectionID(String collectionID) {
		CollectionID = collectionID;
	}

	public String getRelationID() {
		return RelationID;
	}

	public void setRelationID(String relationID) {
		RelationID = relationID;
	}

	public String getRelationTitle() {
		return RelationTitle;
	}

	public void setRelationTitle(String relationTitle) {
		RelationTitle = relationTitle;
	}

	public int getCollectionType() {
		return CollectionType;
	}

	public void setCollectionType(int collectionType) {
		CollectionType = collectionType;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getTitleIcon() {
		return TitleIcon;
	}

	public void setTitleIcon(String titleIcon) {
		TitleIcon = titleIcon;
	}

	public int getCareCount() {
		return CareCount;
	}

	public void setCareCount(int careCount) {
		CareCount = careCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public String getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		IsDeleted = isDeleted;
	}

}
