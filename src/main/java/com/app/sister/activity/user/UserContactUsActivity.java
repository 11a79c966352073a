/*
 * Static contact page: initView sets the title bar and inflates activity_user_contactus, initData
 * loads nothing, and onClick has no cases, so the screen only displays its layout and goes back
 * through the default left button.
 */
package com.app.sister.activity.user;

import android.view.View;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;

/**
 * 我的界面>>>>联系我们
 * */
public class UserContactUsActivity extends BaseActivity implements View.OnClickListener{

	public String LOGTAG = UserContactUsActivity.class.getSimpleName();
	
	
	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_user_contactus);
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void initTitleView(){
		setTitleText("联系我们");
		setLeftDefault();
		setRight2Miss();
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
}
