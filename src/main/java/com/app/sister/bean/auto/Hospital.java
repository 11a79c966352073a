/*
 * Carries a hospital's ID, name, description and phone number as plain strings, plus a list of
 * YaoInfo entries; each accessor reads or writes its field directly with no checks.
 */
package com.app.sister.bean.auto;

import java.util.List;

public class Hospital{
	
	private String HospitalID;
	private String HospitalName;
	private String HospitalDesc;
	private String Tel;
	/**
	 * The setter stores the caller's list reference itself, so later changes to that list show
	 * through getDescList.
	 */
	private List<YaoInfo> DescList;
	public String getHospitalID() {
		return HospitalID;
	}
	public void setHospitalID(String hospitalID) {
		HospitalID = hospitalID;
	}
	public String getHospitalName() {
		return HospitalName;
	}
	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}
	public String getHospitalDesc() {
		return HospitalDesc;
	}
	public void setHospitalDesc(String hospitalDesc) {
		HospitalDesc = hospitalDesc;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public List<YaoInfo> getDescList() {
		return DescList;
	}
	public void setDescList(List<YaoInfo> descList) {
		DescList = descList;
	}
	
	
}
