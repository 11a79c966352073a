package com.app.sister.service.http;

public interface HttpResponseListener {
	/**
	 * One listener may serve several requests; id tells them apart.
	 */
	void httpResponse(String data, int code, String message, boolean islast, int id);
}
