/*
 * Holds the logged-in user's profile and session together: id and token, city, photo data, age,
 * constellation, nickname, specialty and the count of joined groups. Every field except GroupCount
 * is a String, so absent values stay null, while GroupCount reads as 0. Setters store values as
 * given, with no checks.
 */
package com.app.sister.bean.user;

/**
 * @decription 用户登录信息
 * 
 */
public class JsonUserInfo {
	/**
	 * userId and token keep lower-case names while the rest are capitalised. A name-based mapper
	 * depends on each exact spelling.
	 */
	private String userId;
	/**
	 * CityID and FullCityName, the readable form, have separate setters, so changing one leaves
	 * the other as it was.
	 */
	private String CityID;
	/**
	 * PhotoPath, PhotoContent and PhotoExt are three independent strings, and nothing here keeps
	 * them consistent with one another.
	 */
	private String PhotoPath;
	private String PhotoContent;
	private String PhotoExt;
	/**
	 * Age is a String, so parse it before doing arithmetic, and expect null when unset.
	 */
	private String Age;
	/**
	 * ConstellationID and ConstellationName are likewise stored independently of each other.
	 */
	private String ConstellationID;
	private String ConstellationName;
	private String NickName;
	private String FullCityName;
	private String Specialty; // 专长
	/**
	 * There is no toString override, so logging this object prints the class name and hash code
	 * rather than the token.
	 */
	private String token;
	/**
	 * User has a groupCount of its own. The two objects are separate, so updating one does not
	 * change the other.
	 */
	private int GroupCount; // 已加入的姐妹团数

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getConstellationID() {
		return ConstellationID;
	}

	public void setConstellationID(String constellationID) {
		ConstellationID = constellationID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhotoExt() {
		return PhotoExt;
	}

	public void setPhotoExt(String photoExt) {
		PhotoExt = photoExt;
	}

	public String getConstellationName() {
		return ConstellationName;
	}

	public void setConstellationName(String constellationName) {
		ConstellationName = constellationName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhotoContent() {
		return PhotoContent;
	}

	public void setPhotoContent(String photoContent) {
		PhotoContent = photoContent;
	}

	public String getFullCityName() {
		return FullCityName;
	}

	public void setFullCityName(String fullCityName) {
		FullCityName = fullCityName;
	}

	public String getSpecialty() {
		return Specialty;
	}

	public void setSpecialty(String specialty) {
		Specialty = specialty;
	}

	public String getPhotoPath() {
		return PhotoPath;
	}

	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}

	public int getGroupCount() {
		return GroupCount;
	}

	public void setGroupCount(int groupCount) {
		GroupCount = groupCount;
	}
}
