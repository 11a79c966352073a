/*
 * Holds one comment's time, content and comment_user_head as three strings. The empty constructor
 * is for filling the object through setters, and the three-value constructor sets all fields in
 * one step. toString prints every field.
 */
package com.app.sister.bean.library;

import java.io.Serializable;

public class CommentBean implements Serializable {
	/**
	 * Java serialization checks this number when it reads an instance back, so keep it fixed while
	 * stored copies must still load.
	 */
	private static final long serialVersionUID = 1L;

	private String comment_time;

	private String comment_content;

	private String comment_user_head;

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_user_head() {
		return comment_user_head;
	}

	public void setComment_user_head(String comment_user_head) {
		this.comment_user_head = comment_user_head;
	}

	public CommentBean() {

	}

	public CommentBean(String comment_time, String comment_content,
					   String comment_user_head) {
		this.comment_time = comment_time;
		this.comment_content = comment_content;
		this.comment_user_head = comment_user_head;
	}

	@Override
	public String toString() {
		return "CommentBean [comment_time=" + comment_time
				+ ", comment_content=" + comment_content
				+ ", comment_user_head=" + comment_user_head + "]";
	}

}
