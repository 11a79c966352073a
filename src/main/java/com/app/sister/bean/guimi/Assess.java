/*
 * Holds one review as plain fields that AssessAdapter reads: reviewer nickname, star level, text
 * and date. Level is an int, so an unset value reads as 0, which lies outside the noted 1-5 range.
 */
package com.app.sister.bean.guimi;

/** 大哥哥收到的一条评价 */
public class Assess {

	private String NickName; // 评价人昵称
	private int Level; // 星级1-5
	private String Content; // 评价内容
	private String CreatedDate; // 评价时间

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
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
}
