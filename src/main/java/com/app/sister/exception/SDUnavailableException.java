/*
 * Checked exception whose getMessage returns the caller-supplied text unchanged.
 */
package com.app.sister.exception;

public class SDUnavailableException extends Exception {
	
	private String msg = null;

	public SDUnavailableException(String msg) {
		this.msg = msg;
	}
	
	@Override
	public String getMessage() {
		return this.msg;
	}

}
