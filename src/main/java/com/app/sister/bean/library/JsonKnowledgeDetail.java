/*
 * Describes one knowledge item in full: the fields of a list entry plus a link, whether the user
 * follows it, and its JsonUserComment replies. CommentCount and the size of lisComment are set
 * separately, and nothing here keeps them equal.
 */
package com.app.sister.bean.library;

import java.util.List;

public class JsonKnowledgeDetail {
	private String TitleIcon;
	private String KnowledgeID;//知识ID
	private String Title; //标题内容
	private String ShowUrl; //链接
	private String CreatedDate;//创建时间
	private int CareCount;//关注数量
	private int CommentCount;//评论即回复条数
	/**
	 * This is an int flag, not a boolean, so the setter keeps whatever number it gets, and no
	 * value is checked.
	 */
	private int IsCare;//是否关注
	private List<JsonUserComment> lisComment;//评论
	
	
	public String getTitleIcon() {
		return TitleIcon;
	}

	public void setTitleIcon(String titleIcon) {
		TitleIcon = titleIcon;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes comments changes this
	 * object. It is null until setLisComment runs.
	 */
	public List<JsonUserComment> getLisComment() {
		return lisComment;
	}

	public void setLisComment(List<JsonUserComment> lisComment) {
		this.lisComment = lisComment;
	}

	public String getKnowledgeID() {
		return KnowledgeID;
	}

	public void setKnowledgeID(String knowledgeID) {
		KnowledgeID = knowledgeID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getShowUrl() {
		return ShowUrl;
	}

	public void setShowUrl(String showUrl) {
		ShowUrl = showUrl;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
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

	public int getIsCare() {
		return IsCare;
	}

	public void setIsCare(int isCare) {
		IsCare = isCare;
	}
}
