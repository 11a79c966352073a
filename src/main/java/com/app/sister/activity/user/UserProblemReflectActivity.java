/*
 * Lets a user type feedback text and submit it to the server. Clicking the submit button runs
 * opt_submit, which rejects empty text or text with special characters and otherwise sends it. The
 * reply comes back through httpResponse. On success the text box is cleared, a bad-id reply opens
 * the login dialog, and any other failure shows the server message.
 */
package com.app.sister.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;

/**
 * 功能描述：问题反馈
 */
public class UserProblemReflectActivity extends BaseActivity implements View.OnClickListener,HttpResponseListener{

	public String LOGTAG = UserProblemReflectActivity.class.getSimpleName();
	/**
	 * Set to this in initView and used as both the click listener and the dialog context.
	 */
	private UserProblemReflectActivity mContext;
	
	private EditText et_content;
	private Button button_submit;
	
	@Override
	protected void initView() {
		mContext = UserProblemReflectActivity.this;
		initTitleView();
		addContent(R.layout.activity_user_problemreflect);
		
		et_content = (EditText) findViewById(R.id.et_content);
		button_submit = (Button) findViewById(R.id.button_submit);
		
		// 绑定事件监听器
		button_submit.setOnClickListener(mContext);
	}

	/**
	 * Nothing is loaded when the screen opens; the form starts empty.
	 */
	@Override
	protected void initData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void initTitleView() {
		setTitleText("问题反馈");
		setLeftDefault();
		setRight2Miss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_submit:
				LogUtil.i(LOGTAG, "问题反馈操作");
				opt_submit();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 
	 * 方法功能描述：提交反馈信息
	 * <br> void
	 * <br> 输入参数描述： 
	 */
	private void opt_submit(){
		String str_content = et_content.getText().toString();
		// The checks run in order, empty first and then special characters, so only one toast
		// shows per click and nothing is sent unless both pass.
		if(StringUtil.isEmpty(str_content)){
			ToastUtil.showShotToast("反馈内容为空，请输入内容！");
		}else{
			// 反馈内容是否包含特殊字符
			if(StringUtil.isSpecialString(str_content)){
				ToastUtil.showShotToast("反馈内容包含特殊字符，请重新输入！");
			}else{
				NetWorkCommon.UserCenterCommon.sendFeedback(str_content, this);
			}
		}
	}
	
	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
			// 提交反馈信息  406
			case HttpParam.ID.USER_CENTER_SEND_FEEDBACK:
				if (code == HttpParam.RESPON_SUCCESS) {
					LogUtil.i(LOGTAG, "提交反馈信息成功，结果为："+data);
					ToastUtil.showShotToast("提交反馈信息成功!");
					// Clearing the box after success keeps the same text from being sent twice by
					// accident.
					et_content.setText("");
				} else {
					//登录失败
					if(code == HttpParam.RESPON_BAD_ID){
						LogUtil.i(LOGTAG, message);
						DialogUtil.showLoginDialog(mContext, message);
					}else{
						ToastUtil.showShotToast(message);
					}					
				}
				break;
			default:
				break;
		}
	}
	
}
