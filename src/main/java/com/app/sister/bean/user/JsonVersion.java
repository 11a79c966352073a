/*
 * Carries the result of a version check as strings: the update type, a message to show, the new
 * version number and its download address.
 */
package com.app.sister.bean.user;

/**
 * @decription 版本检测信息
 * 
 */
public class JsonVersion {
	/**
	 * Because this is a String, compare it as text, as in "1".equals(getUpdateType()) for a forced
	 * update. A null value matches neither code.
	 */
	private String UpdateType;// 更新 0普通更新 1强制更新
	private String UpdateMsg;// 更新提示内容
	private String VersionNo;
	private String VersionUrl; // 下载地址
	public String getUpdateType() {
		return UpdateType;
	}
	public void setUpdateType(String updateType) {
		UpdateType = updateType;
	}
	public String getUpdateMsg() {
		return UpdateMsg;
	}
	public void setUpdateMsg(String updateMsg) {
		UpdateMsg = updateMsg;
	}
	public String getVersionNo() {
		return VersionNo;
	}
	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}
	public String getVersionUrl() {
		return VersionUrl;
	}
	public void setVersionUrl(String versionUrl) {
		VersionUrl = versionUrl;
	}
}
