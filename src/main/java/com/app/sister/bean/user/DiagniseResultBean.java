/*
 * Stores one diagnosis result's ID, name and time as plain strings. Because the class is
 * Serializable, an instance can be written out whole.
 */
package com.app.sister.bean.user;

import java.io.Serializable;

/**
 * 我的--个人专区--诊断内容
 * 
 */
public class DiagniseResultBean implements Serializable {
	/**
	 * TopicBean uses the same number. Each class checks only its own UID when deserializing, so
	 * the shared value causes no clash.
	 */
	private static final long serialVersionUID = 6881856860735295824L;

	private String diagnise_result_name;

	private String diagnise_result_id;

	private String diagnise_time;

	public String getDiagnise_result_id() {
		return diagnise_result_id;
	}

	public void setDiagnise_result_id(String diagnise_result_id) {
		this.diagnise_result_id = diagnise_result_id;
	}

	public String getDiagnise_result_name() {
		return diagnise_result_name;
	}

	public void setDiagnise_result_name(String diagnise_result_name) {
		this.diagnise_result_name = diagnise_result_name;
	}

	public String getDiagnise_time() {
		return diagnise_time;
	}

	public void setDiagnise_time(String diagnise_time) {
		this.diagnise_time = diagnise_time;
	}

}
