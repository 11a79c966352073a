// Stand-in for the Aliyun OSS (mbaas) SDK's OSSResponseInfo: the error a failed request got.
package com.aliyun.mbaas.oss.model;

public class OSSResponseInfo {
	private int code;
	private String message;
	private String requestId;
	private String hostId;

	public OSSResponseInfo(int code, String message, String requestId, String hostId) {
		this.code = code;
		this.message = message;
		this.requestId = requestId;
		this.hostId = hostId;
	}

	/** The error as OSS writes it, an XML document. */
	public String getResponseInfoDom() {
		return "<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>"
				+ requestId + "</RequestId><HostId>" + hostId + "</HostId></Error>";
	}

	public int getCode() {
		return code;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getHostId() {
		return hostId;
	}

	public String getMessage() {
		return message;
	}
}
