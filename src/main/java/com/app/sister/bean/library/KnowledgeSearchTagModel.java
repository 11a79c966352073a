/*
 * Carries a single search tag string through a getter and setter.
 */
package com.app.sister.bean.library;

/** 知识库搜索标签 */
public class KnowledgeSearchTagModel {

	private String Tag;

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}
}
