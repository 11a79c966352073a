/*
 * Holds a version string and a list of Options; OptionsDB.getSelfDiagnosis fills one of these from
 * the first stored row.
 */
package com.app.sister.bean.auto;

import java.util.List;

public class DiagnosisOutDto  {
	private String Version;
	private List<Options> List;
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public List<Options> getList() {
		return List;
	}
	public void setList(List<Options> list) {
		List = list;
	}
	
	
}
