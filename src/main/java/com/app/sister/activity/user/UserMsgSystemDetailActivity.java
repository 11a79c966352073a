/*
 * Shows one system message passed in by the caller: initData reads the MsgBean serialized under
 * the intent extra msginfo and binds its sender as the title, along with its time and content, to
 * three text views found in initView.
 */
package com.app.sister.activity.user;

import android.view.View;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.user.MsgBean;
import com.app.sister.util.ViewUtil;

/**
 * 系统消息详情界面
 * 
 */
public class UserMsgSystemDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private UserMsgSystemDetailActivity mContext;
	public String LOGTAG = UserMsgSystemDetailActivity.class.getSimpleName();

	private TextView textView_msg_title;
	private TextView textView_msg_time;
	private TextView textView_msg_content;

	private MsgBean msginfo;

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_mymsg_system);

		textView_msg_title = (TextView) findViewById(R.id.textView_msg_title);
		textView_msg_time = (TextView) findViewById(R.id.textView_msg_time);
		textView_msg_content = (TextView) findViewById(R.id.textView_msg_content);

	}

	@Override
	protected void initData() {
		// The caller must put a MsgBean under the key msginfo, and initView must have run first so
		// the three text views exist.
		msginfo = (MsgBean) mContext.getIntent().getSerializableExtra("msginfo");
		ViewUtil.bindView(textView_msg_title, msginfo.getMsg_sender());
		ViewUtil.bindView(textView_msg_time, msginfo.getMsg_time());
		ViewUtil.bindView(textView_msg_content, msginfo.getMsg_content());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initTitleView() {
		setTitleText("系统消息");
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
