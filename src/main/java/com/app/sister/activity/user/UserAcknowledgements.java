/*
 * Shows a static acknowledgements page. initView adds the layout and bar buttons, and initData
 * sets the title.
 */
package com.app.sister.activity.user;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;

public class UserAcknowledgements extends BaseActivity {

	@Override
	protected void initView() {
		addContent(R.layout.activity_user_acknowledgements);
		setLeftDefault();
   		setRight2Miss();
	}

	@Override
	protected void initData() {
		this.setTitleText("新版特别鸣谢");

	}

}
