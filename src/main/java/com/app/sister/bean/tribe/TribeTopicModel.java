/*
 * Holds one topic in a group's topic list, with fields for grouped display. GroupInfo carries the
 * group heading, and IsFirst is 1 on the first topic of that group, so only that row needs to show
 * the heading. The int flags read as 0 when unset, which means not first, not an expert and not
 * male. CommentCount keeps the number and CommentCountDec keeps the text prepared for display. The
 * two are set separately, so nothing keeps them in step.
 */
package com.app.sister.bean.tribe;

/** 姐妹团内的话题 */
public class TribeTopicModel {

	private String TopicId;
	private String CreatedDate;
	private String GroupInfo; // 分组(日期)标题
	private int IsFirst; // 1:分组第一条
	private String NickName;
	private String Title;
	private String Content;
	private String Photo; // 头像地址
	private int CommentCount;
	private String CommentCountDec; // 评论数显示文字
	private int IsBrother; // 1:达人
	private int Sex; // 1:男

	public String getTopicId() {
		return TopicId;
	}

	public void setTopicId(String topicId) {
		TopicId = topicId;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getGroupInfo() {
		return GroupInfo;
	}

	public void setGroupInfo(String groupInfo) {
		GroupInfo = groupInfo;
	}

	public int getIsFirst() {
		return IsFirst;
	}

	public void setIsFirst(int isFirst) {
		IsFirst = isFirst;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public String getCommentCountDec() {
		return CommentCountDec;
	}

	public void setCommentCountDec(String commentCountDec) {
		CommentCountDec = commentCountDec;
	}

	public int getIsBrother() {
		return IsBrother;
	}

	public void setIsBrother(int isBrother) {
		IsBrother = isBrother;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}
}
