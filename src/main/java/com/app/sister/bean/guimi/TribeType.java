/*
 * Describes one group category by id, name and icon address. All three are strings stored without
 * checks, so any of them may be null.
 */
package com.app.sister.bean.guimi;

/** 姐妹团分类 */
public class TribeType {

	private String CategoryID;
	private String Name;
	private String Logo; // 图标地址

	public String getCategoryID() {
		return CategoryID;
	}

	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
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
}
