/*
 * Shows the user's point balance and a fixed note on what points are spent on. initData fills a
 * placeholder balance of 0 and the filtered note. Each onResume asks the server for the total
 * score, and the reply handled in httpResponse replaces the balance text.
 */
package com.app.sister.activity.user;

import android.view.View;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.StringCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;

/**
 * 我的积分
 */
public class UserMyPointActivity extends BaseActivity implements View.OnClickListener ,HttpResponseListener{
	private UserMyPointActivity mContext;
	private TextView textView_point, textview_pointtitle;
	public String LOGTAG = UserMyPointActivity.class.getSimpleName();

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_mypoint);
		textView_point = (TextView) findViewById(R.id.textView_point);
		textview_pointtitle = (TextView) findViewById(R.id.textview_pointtitle);
	}

	@Override
	protected void initData() {
		// 用户的积分
		textView_point.setText("0");
		// The note passes through StringCommon.StringFilter before it is shown.
		textview_pointtitle.setText(StringCommon.StringFilter(pointString));
	}

	/**
	 * Assigned when the activity is constructed, so it is already set when initData reads it, even
	 * though it is declared below.
	 */
	private String pointString = "每次向达人咨询需40积分（同一达人，5天内免积分）\n用积分建部落：每人最多可创建3个部落。创建第一个部落需消耗200积分，第二个需300积分，第三个需500积分。\n更多的积分用途，敬请期待";

	@Override
	protected void onResume() {
		// Requesting here rather than in initData refreshes the balance each time the screen comes
		// back into view.
		super.onResume();
		// 获取用户积分
		NetWorkCommon.UserCenterCommon.findUserTotalScore(this);
	}

	public void initTitleView() {
		setTitleText("荷包");
		setTitleDrawable(R.drawable.icon_point_trans);
		setLeftDefault();
		setRight2Miss();
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled, so clicks do nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_CENTER_GET_USER_TOTAL_SCORE:
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "用户积分获取成功，结果为：" + data);
				// An empty reply leaves the previous text, 0 or the last balance, in place.
				if(!StringUtil.isEmpty(data)){
					textView_point.setText(data);
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				// A bad-id reply opens the login dialog with the server message.
				DialogUtil.showLoginDialog(mContext, message);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		default:
			break;
		}
	}
}
