/*
 * Empty screen: its setup methods and its response callback do nothing.
 */
package com.app.sister.activity.library;

import com.app.sister.activity.BaseActivity;
import com.app.sister.service.http.HttpResponseListener;

public class KnowledgeLibraryTypeActivity extends BaseActivity implements HttpResponseListener {

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void httpResponse(String data, int HttpResponesCode, String msg, boolean islast, int id) {
	}

}
