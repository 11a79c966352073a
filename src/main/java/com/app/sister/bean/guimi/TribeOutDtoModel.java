/*
 * Holds a group's details for display: its identity, name, nickname and logo, category, intro,
 * member counts and limit, the viewer's join state and role, activity counts and a short list of
 * hot topics. Every value is a plain field with direct accessors. The counts are ints that default
 * to 0, and nothing in this class checks UsersCount against MaxUsers.
 */
package com.app.sister.bean.guimi;

import java.io.Serializable;
import java.util.List;

/**
 *姐妹团信息
 */
public class TribeOutDtoModel implements Serializable{

	/**
	 * A fixed version of 1 keeps serialized copies readable only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**话题数量*/
	private int TopicsCount;
	/**姐妹团昵称*/
	private String NickName;
	/**热门话题*/
	private List<HotTopicModel> HotTops;
	/**姐妹团分类编号*/
	private String CategoryId;
	/**姐妹团分类名称*/
	private String CategoryName;
	/**姐妹团简介*/
	private String Intro;
	/**成员数量*/
	private int UsersCount;
	/**最大成员数量*/
	private int MaxUsers;
	/**
	 * UserType is an int with no values defined in this class.
	 */
	private int UserType;
	/**是否加入*/
	private int IsJoin;
	/**
	 * ImageUrl and Logo are separate strings, and nothing in this class chooses one over the
	 * other.
	 */
	private String ImageUrl;
	private String TribeID;
	/**
	 * Name and NickName are set independently of each other.
	 */
	private String Name;
	private String Logo;
	/**
	 * DayCount, PostCount and CommentCount are stored as given, not computed from HotTops or
	 * TopicsCount.
	 */
	private int DayCount;
	private int PostCount;
	private int CommentCount;
	/**
	 * CreateTime is kept as text, not as a parsed date.
	 */
	private String CreateTime;
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getTopicsCount() {
		return TopicsCount;
	}
	public void setTopicsCount(int topicsCount) {
		TopicsCount = topicsCount;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<HotTopicModel> getHotTops() {
		return HotTops;
	}
	public void setHotTops(List<HotTopicModel> hotTops) {
		HotTops = hotTops;
	}
	public String getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}
	public int getUsersCount() {
		return UsersCount;
	}
	public void setUsersCount(int usersCount) {
		UsersCount = usersCount;
	}
	public int getMaxUsers() {
		return MaxUsers;
	}
	public void setMaxUsers(int maxUsers) {
		MaxUsers = maxUsers;
	}
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	/**
	 * IsJoin is an int flag that is 0 when unset.
	 */
	public int getIsJoin() {
		return IsJoin;
	}
	public void setIsJoin(int isJoin) {
		IsJoin = isJoin;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getTribeID() {
		return TribeID;
	}
	public void setTribeID(String tribeID) {
		TribeID = tribeID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public int getDayCount() {
		return DayCount;
	}
	public void setDayCount(int dayCount) {
		DayCount = dayCount;
	}
	public int getPostCount() {
		return PostCount;
	}
	public void setPostCount(int postCount) {
		PostCount = postCount;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	
	
	
}
