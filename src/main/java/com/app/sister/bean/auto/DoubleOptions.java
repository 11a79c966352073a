/*
 * Pairs two Options references, both null until set; nothing in this class requires both to be set
 * or keeps them related.
 */
package com.app.sister.bean.auto;

public class DoubleOptions{
	private Options options1=null;
	private Options options2=null;
	
	public Options getOptions1() {
		return options1;
	}
	public void setOptions1(Options options1) {
		this.options1 = options1;
	}
	public Options getOptions2() {
		return options2;
	}
	public void setOptions2(Options options2) {
		this.options2 = options2;
	}
}
