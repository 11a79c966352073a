/*
 * One titled paragraph of a medicine's description, read through the accessors with no checks on
 * either field.
 */
package com.app.sister.bean.auto;

/** 说明条目 */
public class YaoInfo {

	private String ItemTitle;
	private String ItemContent;

	public String getItemTitle() {
		return ItemTitle;
	}

	public void setItemTitle(String itemTitle) {
		ItemTitle = itemTitle;
	}

	public String getItemContent() {
		return ItemContent;
	}

	public void setItemContent(String itemContent) {
		ItemContent = itemContent;
	}
}
