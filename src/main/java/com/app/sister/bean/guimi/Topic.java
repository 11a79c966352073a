/*
 * Holds a full post: its ID, title and content, author fields, counts, attached images, share
 * link, care flag and its comments. Images are ImgsModel entries and comments are Comment entries,
 * both kept as the lists they are given.
 */
package com.app.sister.bean.guimi;

import java.util.List;

public class Topic {
	    private String TopicID;
	    /**
	     * IsDeleted is an int flag that defaults to 0.
	     */
	    private int IsDeleted;
	    private String Title;
	    private int Sex;
	    private String CreatedDate;
	    private String Content;
	    private int CommentCount;
	    private int CareCount;
	    private String CreatedUserPhoto;
	    private String CreatedUserName;
	    /**
	     * CreatedUserType is an int with no values defined in this class.
	     */
	    private int CreatedUserType;
	    private String CreatedUserID;
	    private List<ImgsModel> Imgs;
	    private String ShareUrl;
	    /**
	     * IsCare is an int flag, 0 when unset, and is kept separate from the CareCount total.
	     */
	    private int IsCare;
	    /**
	     * CommentCounter is a string kept apart from the int CommentCount; the two are set
	     * independently, and nothing in this class keeps them in step.
	     */
	    private String CommentCounter;
	    /**
	     * This field name starts in lower case, unlike the others, and its accessors are
	     * getLisComment and setLisComment.
	     */
	    private List<Comment> lisComment;
		
	    
	    
	    
		public String getCommentCounter() {
			return CommentCounter;
		}
		public void setCommentCounter(String commentCounter) {
			CommentCounter = commentCounter;
		}
		public int getSex() {
			return Sex;
		}
		public void setSex(int sex) {
			Sex = sex;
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
		
		
		public int getCommentCount() {
			return CommentCount;
		}
		public void setCommentCount(int commentCount) {
			CommentCount = commentCount;
		}
		public int getCareCount() {
			return CareCount;
		}
		public void setCareCount(int careCount) {
			CareCount = careCount;
		}
		public String getCreatedUserPhoto() {
			return CreatedUserPhoto;
		}
		public void setCreatedUserPhoto(String createdUserPhoto) {
			CreatedUserPhoto = createdUserPhoto;
		}
		public String getCreatedUserName() {
			return CreatedUserName;
		}
		public void setCreatedUserName(String createdUserName) {
			CreatedUserName = createdUserName;
		}
		public int getCreatedUserType() {
			return CreatedUserType;
		}
		public void setCreatedUserType(int createdUserType) {
			CreatedUserType = createdUserType;
		}
		public String getCreatedUserID() {
			return CreatedUserID;
		}
		public void setCreatedUserID(String createdUserID) {
			CreatedUserID = createdUserID;
		}
		
		/**
		 * The list setters store the caller's reference, so edits to that list after it is set
		 * show through the getter, and a getter returns null until it is set.
		 */
		public List<ImgsModel> getImgs() {
			return Imgs;
		}
		public void setImgs(List<ImgsModel> imgs) {
			Imgs = imgs;
		}
		public List<Comment> getLisComment() {
			return lisComment;
		}
		public void setLisComment(List<Comment> lisComment) {
			this.lisComment = lisComment;
		}
		public int getIsCare() {
			return IsCare;
		}
		public void setIsCare(int isCare) {
			IsCare = isCare;
		}
		public String getShareUrl() {
			return ShareUrl;
		}
		public void setShareUrl(String shareUrl) {
			ShareUrl = shareUrl;
		}
		public int getIsDeleted() {
			return IsDeleted;
		}
		public void setIsDeleted(int isDeleted) {
			IsDeleted = isDeleted;
		}
	    
	    


}
