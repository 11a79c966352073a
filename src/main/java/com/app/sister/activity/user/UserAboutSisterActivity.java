/*
 * Shows a fixed "about" page. initView sets up the title bar, adds the layout and puts
 * ABOUTMESSAGE, passed through StringCommon.ToDBC, into the text view.
 */
package com.app.sister.activity.user;

import android.view.View;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.StringCommon;

/**
 * Description: 关于小妹妹
 */
public class UserAboutSisterActivity extends BaseActivity implements View.OnClickListener {
	public String LOGTAG=UserAboutSisterActivity.class.getSimpleName();
	/**
	 * The leading runs of spaces indent each paragraph, and the newline splits the text into two
	 * paragraphs.
	 */
	private final String ABOUTMESSAGE="        小妹妹，是为提升年轻女性健康品质而生的健康社交APP，为您的健康美丽提供生活建议，分享经验方法。现代女性必备手机APP，您的贴心闺蜜帮手，私密健康导师。\n        让生活更健康，更美丽，更幸福。";
	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_user_aboutsister);
		TextView textview_aboutMessage =(TextView) findViewById(R.id.textview_aboutMessage);
		textview_aboutMessage.setText(StringCommon.ToDBC(ABOUTMESSAGE));
	
		
	}

	@Override
	protected void initData() {

	}

	@Override
    protected void onResume() {
       super.onResume();
  }

	public void initTitleView() {
		// 设置标题文本
		this.setTitleText("关于小妹妹");
		// 设置左侧按钮
		this.setLeftDefault();
		// 隐藏
		this.setRight2Miss();
	}

	@Override
	public void onClick(View v) {
		// No ids have a case, so every click falls through to default and does nothing.
		switch (v.getId()) {
		
		default:
			break;
		}
	}


}
