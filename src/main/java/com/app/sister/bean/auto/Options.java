/*
 * Describes one entry with an ID, an integer order, a name, a parent ID and a ResultInfo;
 * OptionsDB rebuilds a list of these from stored JSON.
 */
package com.app.sister.bean.auto;

import java.io.Serializable;

public class Options implements Serializable{

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable only while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 8701595866042330368L;
	private String ModelID;
	/**
	 * Defaults to 0 when never set.
	 */
	private int Sequence;
	private String ModelName;
	/**
	 * Refers to another entry by its ModelID; nothing in this class checks that the parent exists.
	 */
	private String ParentModelID;
	private ResultInfo Result;
	public String getModelID() {
		return ModelID;
	}
	public void setModelID(String modelID) {
		ModelID = modelID;
	}
	public int getSequence() {
		return Sequence;
	}
	public void setSequence(int sequence) {
		Sequence = sequence;
	}
	public String getModelName() {
		return ModelName;
	}
	public void setModelName(String modelName) {
		ModelName = modelName;
	}
	public String getParentModelID() {
		return ParentModelID;
	}
	public void setParentModelID(String parentModelID) {
		ParentModelID = parentModelID;
	}
	public ResultInfo getResult() {
		return Result;
	}
	public void setResult(ResultInfo result) {
		Result = result;
	}
	
	
}
