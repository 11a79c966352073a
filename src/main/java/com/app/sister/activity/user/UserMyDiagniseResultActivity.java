/*
 * Lists the user's saved self-diagnosis results and lets them open or delete one, all through
 * server requests whose replies arrive in httpResponse. onResume requests the full list each time
 * the screen comes back. A tap requests one result's details, and a confirmed long press requests
 * its deletion. httpResponse dispatches on the request id: a list reply refills diagniseResultList
 * in place and toggles the empty-state text, a delete reply sends a fresh list request, and a
 * details reply opens ResultActivity. A bad-ID code on any of them shows a login dialog, and other
 * failures show a toast.
 */
package com.app.sister.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.auto.ResultActivity;
import com.app.sister.adapter.user.MyDiagniseAdapter;
import com.app.sister.bean.auto.ResultInfo;
import com.app.sister.bean.user.JsonDiagniseResult;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户健康档案界面
 */
public class UserMyDiagniseResultActivity extends BaseActivity implements
		View.OnClickListener, HttpResponseListener {
	private UserMyDiagniseResultActivity mContext;
	public String LOGTAG = UserMyDiagniseResultActivity.class.getSimpleName();
	private ListView listView_mydiagnise;
	private BaseAdapter myAdapter;
	/**
	 * The same list object is passed to the adapter in initData and read by the click handlers;
	 * only the list reply changes its contents.
	 */
	private List<JsonDiagniseResult> diagniseResultList = new ArrayList<JsonDiagniseResult>();
	private TextView textView_empty;

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_mydiagnise);

		listView_mydiagnise = (ListView) findViewById(R.id.listView_mydiagnise);
		listView_mydiagnise
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						LogUtil.i(LOGTAG, "我的健康档案列表的点击事件-查看详情操作");
						// The row position indexes diagniseResultList directly, since the adapter
						// is built from that same list.
						JsonDiagniseResult diagniseResult = diagniseResultList
								.get(position);
						NetWorkCommon.UserCenterCommon
								.findUserDiagnosisByID(
										diagniseResult.getDiagnosisID(),
										UserMyDiagniseResultActivity.this);
					}
				});

		listView_mydiagnise
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						LogUtil.i(LOGTAG, "我的健康档案列表的长按事件-删除操作");
						JsonDiagniseResult diagniseResult = diagniseResultList
								.get(position);
						// The ID is captured at long-press time, so confirming deletes the pressed
						// row even if the list is refreshed while the dialog is open.
						final String DiagnosisID = diagniseResult
								.getDiagnosisID();
						DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										NetWorkCommon.UserCenterCommon
												.delUserDiagnosisByID(
														DiagnosisID,
														UserMyDiagniseResultActivity.this);
									}
								}, mContext);
						// Returning true consumes the long press, so the item click handler does
						// not also fire.
						return true;
					}
				});

		textView_empty = (TextView) findViewById(R.id.textView_empty);
	}

	@Override
	protected void initData() {
		// Needs listView_mydiagnise, so it depends on initView having run first.
		myAdapter = new MyDiagniseAdapter(mContext, diagniseResultList);
		listView_mydiagnise.setAdapter(myAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取我的自诊结果
		NetWorkCommon.UserCenterCommon.findDiagnosisResultByUser(this);
	}

	/**
	 * 初始化标题栏
	 */
	public void initTitleView() {
		setTitleText("健康档案");
		setTitleDrawable(R.drawable.icon_diagnise_trans);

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

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_CENTER_GET_DIAGNOSIS_RESULT:
			// 获取用户自诊结果
			if (code == HttpParam.RESPON_SUCCESS) {

				LogUtil.i(LOGTAG, "用户自诊结果获取成功，结果为：" + data);

				// Cleared and refilled instead of reassigned, so the object the adapter was given
				// and the click handlers read stays current.
				diagniseResultList.clear();
				diagniseResultList.addAll(JsonUtil.json2Entity(data,
						new TypeToken<List<JsonDiagniseResult>>() {
						}));
				myAdapter.notifyDataSetChanged();

				// The empty-state text is shown only when the reply holds no results.
				if (diagniseResultList.size() > 0) {
					textView_empty.setVisibility(View.GONE);
				} else {
					textView_empty.setVisibility(View.VISIBLE);
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				// ID无效
				LogUtil.i(LOGTAG, message);
				// A bad-ID reply opens a login dialog with the server message instead of showing a
				// toast.
				DialogUtil.showLoginDialog(mContext, message);
			} else {
				// 其它操作
				ToastUtil.showShotToast(message);
			}

			break;
		case HttpParam.ID.USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID:
			// 删除用户自诊结果
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "删除自诊结果成功，结果为：" + data);

				// 刷新列表
				HttpHelper.send(
						HttpParam.URL.USER_CENTER_GET_DIAGNOSIS_RESULT, null,
						mContext, HttpParam.ID.USER_CENTER_GET_DIAGNOSIS_RESULT, true);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				// ID无效
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(mContext, message);
			} else {
				// 其它操作
				ToastUtil.showShotToast(message);
			}

			break;
		case HttpParam.ID.USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID:
			// 获取用户自诊结果详细信息
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "用户自诊结果详细信息获取成功，结果为：" + data);

				ResultInfo result = JsonUtil.json2Entity(data, ResultInfo.class);
				Bundle bundle = new Bundle();
				// The parsed detail goes to ResultActivity under "result", along with the flags
				// show1 and show2, both set to false.
				bundle.putSerializable("result", result);
				bundle.putBoolean("show1", false);
				bundle.putBoolean("show2", false);
				ActivityUtil.jumpToPage(mContext, ResultActivity.class, bundle);

			} else if (code == HttpParam.RESPON_BAD_ID) {
				// ID无效
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(mContext, message);
			} else {
				// 其它操作
				ToastUtil.showShotToast(message);
			}

			break;
		}
	}

}
