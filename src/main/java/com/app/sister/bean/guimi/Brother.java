/*
 * Describes one group member: the owning user's ID, the member's own ID, profile fields such as
 * specialty, photo, nickname and sex, and evaluation data. Flags and levels are ints that default
 * to 0, and every accessor reads or writes its field directly.
 */
package com.app.sister.bean.guimi;

import java.util.List;

/**兄弟团成员*/
public class Brother{
	/**用户编号(姐妹团发起人)*/
	private String UserID;
	/**兄弟编号*/
	private String BrotherID;
	/**专长*/
	private String Specialty;
	/**头像*/
	private String Photo;
	/**昵称*/
	private String NickName;
	/**性别*/
	private int Sex;
	/**是否评价(0:否,1:是)*/
	private int IsPJ;
	/**评价等级*/
	private int Evaluation;
	/**
	 * Per-item evaluation details as Assess entries; the setter keeps the caller's list reference
	 * rather than a copy.
	 */
	private List<Assess> EvaluationItems;
	
	/**
	 * Evaluation is a plain int with no range check, so any value from the source is kept as
	 * given.
	 */
	public int getEvaluation() {
		return Evaluation;
	}
	public void setEvaluation(int evaluation) {
		Evaluation = evaluation;
	}
	public String getBrotherID() {
		return BrotherID;
	}
	public void setBrotherID(String brotherID) {
		BrotherID = brotherID;
	}
	public String getSpecialty() {
		return Specialty;
	}
	public void setSpecialty(String specialty) {
		Specialty = specialty;
	}
	
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	/**
	 * Returns 0 until set, which the field's own comment reads as not evaluated.
	 */
	public int getIsPJ() {
		return IsPJ;
	}
	public void setIsPJ(int isPJ) {
		IsPJ = isPJ;
	}
	public List<Assess> getEvaluationItems() {
		return EvaluationItems;
	}
	public void setEvaluationItems(List<Assess> evaluationItems) {
		EvaluationItems = evaluationItems;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	
	
}
