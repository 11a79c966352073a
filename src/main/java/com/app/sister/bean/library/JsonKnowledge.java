/*
 * Carries one knowledge entry as a list shows it: its ID, title and icon, the topic it belongs to,
 * and two counters. JsonLibraryHome keeps a list of these. Fields are filled only through setters,
 * so strings stay null and the int counters stay 0 until set.
 */
package com.app.sister.bean.library;

public class JsonKnowledge {
	private String TitleIcon; //知识标题icon
	private String KnowledgeID;//知识ID
	/**
	 * Because this is an int, a missing value reads as 0 and can't be told apart from a real zero.
	 */
	private int CareCount;//关注数量
	private String CreatedDate;//创建时间
	private String TopicName;//主题
	private String Title; //标题内容
	private String TopicID;//主题ID
	private int CommentCount;//评论即回复条数
	
	public String getTitleIcon() {
		return TitleIcon;
	}
	public void setTitleIcon(String titleIcon) {
		TitleIcon = titleIcon;
	}	
	public String getKnowledgeID() {
		return KnowledgeID;
	}
	public void setKnowledgeID(String knowledgeID) {
		KnowledgeID = knowledgeID;
	}	
	public int getCareCount() {
		return CareCount;
	}
	public void setCareCount(int careCount) {
		CareCount = careCount;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getTopicName() {
		return TopicName;
	}
	public void setTopicName(String topicName) {
		TopicName = topicName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}	
	public String getTopicID() {
		return TopicID;
	}
	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
}
