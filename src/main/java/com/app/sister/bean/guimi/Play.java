/*
 * Holds one activity's ID, image path, title and content as strings with direct accessors. It is
 * Serializable with serialVersionUID 1, so an incompatible field change makes older serialized
 * copies unreadable.
 */
package com.app.sister.bean.guimi;

import java.io.Serializable;

public class Play implements Serializable{

	private static final long serialVersionUID = 1L;

	private String ActiveID;

	private String ActiveImgPath;

	private String ActiveTitle;

	private String ActiveContent;

	public String getActiveID() {
		return ActiveID;
	}

	public void setActiveID(String activeID) {
		ActiveID = activeID;
	}

	public String getActiveImgPath() {
		return ActiveImgPath;
	}

	public void setActiveImgPath(String activeImgPath) {
		ActiveImgPath = activeImgPath;
	}

	public String getActiveTitle() {
		return ActiveTitle;
	}

	public void setActiveTitle(String activeTitle) {
		ActiveTitle = activeTitle;
	}

	public String getActiveContent() {
		return ActiveContent;
	}

	public void setActiveContent(String activeContent) {
		ActiveContent = activeContent;
	}

	
    
}
