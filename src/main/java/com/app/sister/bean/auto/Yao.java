/*
 * Holds one medicine's name and its list of description entries, each a YaoInfo title and content
 * pair. The list is stored as given and stays null if never set.
 */
package com.app.sister.bean.auto;

import java.util.List;

/** 药品信息(中药/西药) */
public class Yao {

	private String MedicineName;
	private List<YaoInfo> DescList;

	public String getMedicineName() {
		return MedicineName;
	}

	public void setMedicineName(String medicineName) {
		MedicineName = medicineName;
	}

	public List<YaoInfo> getDescList() {
		return DescList;
	}

	public void setDescList(List<YaoInfo> descList) {
		DescList = descList;
	}
}
