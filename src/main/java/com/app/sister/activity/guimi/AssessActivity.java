/*
 * Collects a star rating and a text comment for the item whose id arrives in the launching intent,
 * and submits them through the evaluation request when the user is logged in. The reply comes back
 * through httpResponse. On success it sets result code 385 and closes the screen; otherwise it
 * toasts the server message.
 */
package com.app.sister.activity.guimi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.StarView;

public class AssessActivity extends BaseActivity implements HttpResponseListener{

	private StarView r_assess;
	private EditText e_info;
	private Button b_commit;
	
	/**
	 * Target id read from the intent extras; it stays null when the intent carries no extras.
	 */
	private String id;
	
	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_assess);
		r_assess = (StarView)findViewById(R.id.r_assess);
		e_info = (EditText)findViewById(R.id.e_info);
		b_commit = (Button)findViewById(R.id.b_commit); 
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			id = bundle.getString("id");
		}
		
		b_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String info = e_info.getText().toString();
				// Empty or whitespace-only text is rejected before any request, so three spaces,
				// for example, show the toast and nothing is sent.
				if (info.length() == 0 || StringUtil.isAllSpace(info)){
					ToastUtil.showShotToast("内容不能为空");
					return;
				}
				int level = r_assess.getValue();
				doAssessHttp(level, info);
			}
		});
	}
	
	public void initTitleView() {
		setTitleText("评价");
		setLeftDefault();
	}
	
	//评价
	public void doAssessHttp(int level, String info){
		// Both a current user object and the login flag must be set; otherwise the login screen is
		// opened and the comment is not submitted.
		if (SisterApplication.getInstance().currUser != null && SisterApplication.getInstance().isLogin){
			NetWorkCommon.GirlFriendCommon.doEvaluation(id, level, info, this);
		}else{
			goLogin();
		}
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		// The id parameter is the request identifier, shadowing the field that holds the target
		// id.
		switch (id) {
		case HttpParam.ID.DO_ASSESS:
			if (code == HttpParam.RESPON_SUCCESS){
				ToastUtil.showShotToast("评价成功");
				setResult(385);
				finish();
			}else{
				ToastUtil.showShotToast(message);
			}
			break;
		default:
			break;
		}
	}
}
