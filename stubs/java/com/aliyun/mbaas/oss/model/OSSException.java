// Stand-in for the Aliyun OSS (mbaas) SDK's OSSException.
package com.aliyun.mbaas.oss.model;

/**
 * Holds the object key and response info, and uses that info's message as its own.
 */
public class OSSException extends Exception {
	public enum ExceptionType {
		OSS_EXCEPTION
	}

	private ExceptionType exceptionType;
	private String objectKey;
	private OSSResponseInfo ossRespInfo;

	public OSSException(ExceptionType exceptionType, String objectKey, OSSResponseInfo ossRespInfo,
			Throwable cause) {
		super(ossRespInfo.getMessage(), cause);
		this.exceptionType = exceptionType;
		this.objectKey = objectKey;
		this.ossRespInfo = ossRespInfo;
	}

	public ExceptionType getExceptionType() {
		return exceptionType;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public OSSResponseInfo getOssRespInfo() {
		return ossRespInfo;
	}
}
