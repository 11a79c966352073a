/*
 * Carries one HTTP response's data text, code, message and islast flag; the three-argument
 * constructor leaves islast false.
 */
package com.app.sister.bean;

public class Http {
	public String data;
	public int code;
	public String msg;
	public boolean islast;
	public Http(String data, int code, String msg) {
		super();
		this.data = data;
		this.code = code;
		this.msg = msg;
	}
	public Http(String data, int code, String msg, boolean islast) {
		super();
		this.data = data;
		this.code = code;
		this.msg = msg;
		this.islast = islast;
	}

}
