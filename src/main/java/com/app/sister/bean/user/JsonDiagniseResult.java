package com.app.sister.bean.user;

/**
 * 我的--个人专区--诊断内容
 * 
 */
public class JsonDiagniseResult {
	/**
	 * Spelled Diagnosis here but Diagnise in the class name. The field's name is the JSON key
	 * Gson binds.
	 */
	private String DiagnosisID; //诊断ID
	private String ResultName; //结果名称
	private String CreatedDate; //添加时间

	public String getDiagnosisID() {
		return DiagnosisID;
	}
	public void setDiagnosisID(String diagnosisID) {
		DiagnosisID = diagnosisID;
	}
	public String getResultName() {
		return ResultName;
	}
	public void setResultName(String resultName) {
		ResultName = resultName;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
}
