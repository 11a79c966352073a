/*
 * Forms a tree of regions. Each node has an ID, name, level and parent ID, and its Childrens list
 * holds nodes of the same type, so the tree is walked recursively from a root.
 */
package com.app.sister.bean.user;

import java.util.List;

/**
 * @decription 常住地信息实体
 * 
 */
public class JsonRegionTree {
	private String ParentID;
	private String RegionID;
	private String RegionName;
	private String RegionLevel; // 层级:1:省2:市3:县
	private List<JsonRegionTree> Childrens;

	/**
	 * Returns null for a node whose children were never set, so a recursive walk must check for
	 * null before looping.
	 */
	public List<JsonRegionTree> getChildrens() {
		return Childrens;
	}

	public void setChildrens(List<JsonRegionTree> childrens) {
		Childrens = childrens;
	}

	public String getRegionLevel() {
		return RegionLevel;
	}

	public void setRegionLevel(String regionLevel) {
		RegionLevel = regionLevel;
	}

	public String getRegionID() {
		return RegionID;
	}

	public void setRegionID(String regionID) {
		RegionID = regionID;
	}

	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String regionName) {
		RegionName = regionName;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

}
