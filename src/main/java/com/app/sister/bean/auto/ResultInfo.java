/*
 * Holds the result attached to an Options entry as an ID, a content string and a name, all plain
 * strings with direct accessors, and is Serializable so it can travel with a serialized Options.
 */
package com.app.sister.bean.auto;

import java.io.Serializable;

public class ResultInfo  implements Serializable{
	
	/**序列化*/
	private static final long serialVersionUID = 7056732780092468461L;
	private String ResultID;
	private String ResultContent;
	private String ResultName;

	public String getResultID() {
		return ResultID;
	}
	public void setResultID(String resultID) {
		ResultID = resultID;
	}
	public String getResultContent() {
		return ResultContent;
	}
	public void setResultContent(String resultContent) {
		ResultContent = resultContent;
	}
	public String getResultName() {
		return ResultName;
	}
	public void setResultName(String resultName) {
		ResultName = resultName;
	}

	
	

}
