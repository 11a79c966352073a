package com.app.sister.service.http;

public interface HttpResponseListener {
	/**
	 * One listener may serve several requests; url and id tell them apart.
	 */
	void httpResponse(String url, int id, String content, boolean success, int status);
}
