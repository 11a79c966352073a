/*
 * Second step of phone registration. It takes the mobile number and both gesture passwords from
 * Intent extras, requests an SMS verification code as soon as the view is built, and lets the user
 * type the code and accept the service agreement. Each code request disables the send button and
 * drives a TimeThread, whose messages reach timeHandler as second counts that relabel the button
 * until zero enables it again. opt_regist checks the fields locally before calling userRegister.
 * httpResponse handles each reply by requestCode and opens LoginActivity with the number and
 * password after a successful registration.
 */
package com.app.sister.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.TimeThread;
import com.app.sister.util.ToastUtil;

/***********************************************************************************
 * 组件名称: 注册界面 组件简述: 注册界面相关操作功能
 *********************************************************************************** 
 */

public class RegistActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {
	private String LOGTAG = RegistActivity.class.getSimpleName();
	/**
	 * The mobile number and both passwords are plain strings copied from the launching Intent, not
	 * input fields, so the user cannot edit them on this screen.
	 */
	private String editText_regist_mobile;
	private EditText editText_regist_code;
	private String editText_regist_input_pwd;
	private String editText_regist_confirm_pwd;
	private Button button_sendcode;
	private TextView txt_mobileNumber;
	private Button button_regist;
	private TextView textView_roles_private;
	private CheckBox checkBox_agree;
	private Context mContext;
	/**
	 * Countdown thread shared by opt_sendcode, onPause and onStop; it stays null until the first
	 * code request, and after a kill the next opt_sendcode creates a new one.
	 */
	private TimeThread timeThread;
	
	@SuppressLint("HandlerLeak")
	private Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			LogUtil.i(LOGTAG, "timeHandler");
			// msg.obj must be a String holding a whole number, or parseLong throws; for example
			// "5" shows "5s" on the button, and "0" halts the thread and restores the button.
			long ce = Long.parseLong((String) msg.obj);
			// The thread is halted for any count at or below zero, while the relabel branch below
			// tests for exactly zero.
			if (ce <= 0 && timeThread != null)
				timeThread.halt();
			LogUtil.i(LOGTAG, "" + ce);
			if (ce == 0) {
				button_sendcode.setText("重新获取");
				button_sendcode.setEnabled(true);
				button_sendcode.setSelected(false);
			} else {
				button_sendcode.setText(ce + "s");
			}

		}
	};

	@Override
	protected void initView() {
		// mContext is set first because the drawable lookup below reads resources through it.
		mContext = this;
		initTitleView();
		// 内容展示
		addContent(R.layout.activity_regist);
		Intent nintent = getIntent();
		// Extra keys must match the ones RegistNewActivity puts: "mobile", "password" and
		// "confirmpassword".
		editText_regist_mobile = nintent.getStringExtra("mobile");
		editText_regist_input_pwd = nintent.getStringExtra("password");
		editText_regist_confirm_pwd = nintent.getStringExtra("confirmpassword");
		
		button_sendcode = (Button) findViewById(R.id.button_sendcode);
		txt_mobileNumber = (TextView) findViewById(R.id.txt_mobileNumber);
		txt_mobileNumber.setText(editText_regist_mobile);
		// A code is requested as soon as the screen opens, which also starts the countdown;
		// button_sendcode has to be bound before this call because opt_sendcode disables it.
		opt_sendcode();
		editText_regist_code = (EditText) findViewById(R.id.editText_regist_code);
		button_sendcode = (Button) findViewById(R.id.button_sendcode);
		button_regist = (Button) findViewById(R.id.button_regist);
		textView_roles_private = (TextView) findViewById(R.id.textView_roles_private);
		checkBox_agree = (CheckBox) findViewById(R.id.checkBox_agree);
		
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.checkbox_selector);
		// The selector drawable is bounded to a square of 8dp converted to pixels before it
		// replaces the checkbox's default button image.
		int cheboxSize = ConvertUtil.dip2px(mContext, 8.0F);
		drawable.setBounds(0, 0, cheboxSize, cheboxSize);
		checkBox_agree.setButtonDrawable(drawable);
		
		//用户服务协议
		textView_roles_private.setText(Html.fromHtml("《<font color='#88dfff' size='10px'>小妹妹用户服务协议</font>》"));

		// 按鈕设置监听器
		button_sendcode.setOnClickListener(this);
		button_regist.setOnClickListener(this);
		textView_roles_private.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	public void initTitleView() {
		// 设置大标题
		setTitleText("用户注册");
		// 设置默认左边
		setLeftDefault();
		// 设置默认右边
		setRight2Miss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sendcode:
			opt_sendcode();
			break;
		case R.id.imageView_delete_button:
			opt_delete();
			break;
		case R.id.textView_roles_private:
			opt_roles_private();
			break;
		case R.id.button_regist:
			opt_regist();
			break;
		}

	}

	private void opt_delete() {

	}

	private void opt_roles_private() {
		LogUtil.i(LOGTAG, "opt_roles_private() called!");
		ActivityUtil.startActivity(mContext, PrivateRolesActivity.class);

	}

	private void opt_regist() {
		LogUtil.i(LOGTAG, "opt_regist() called!");
		// Checks run in a fixed order and stop at the first failure with one toast: number empty
		// or malformed, code empty, password empty, confirmation empty or different, agreement
		// unchecked; only when all pass is userRegister sent.
		String str_mobile_number = editText_regist_mobile;
		if (StringUtil.isEmpty(str_mobile_number)) {
			ToastUtil.showShotToast("请输入正确的手机号");
		} else if (!StringUtil.isPhone(str_mobile_number)) {// 判断手机号格式是否正确
			ToastUtil.showShotToast("请输入正确的手机号");
		} else {
			String str_verify_code = editText_regist_code.getText().toString();
			if (StringUtil.isEmpty(str_verify_code)) {
				ToastUtil.showShotToast("验证码错误");
			} else {
				String str_pwd = editText_regist_input_pwd;
				if (StringUtil.isEmpty(str_pwd)) {
					ToastUtil.showShotToast("密码为空，请填写");
				} else {
					String str_pwd_confirm = editText_regist_confirm_pwd;
					if (StringUtil.isEmpty(str_pwd_confirm)) {
						ToastUtil.showShotToast("确认密码为空，请填写");
					} else if (!str_pwd_confirm.equals(str_pwd)) {
						ToastUtil.showShotToast("确认密码和密码不一致，请重新填写");
					} else if (!checkBox_agree.isChecked()) {
						ToastUtil.showShotToast("您没有同意用户协议，无法注册");
					} else {
						// 全部校验通过，提交注册
						NetWorkCommon.UsersCommon.userRegister(
								str_mobile_number, str_verify_code, str_pwd,
								str_pwd_confirm, this);
					}
				}
			}
		}
	}

	// 公共注册View
	private void commonRegistView() {
		opt_sendcode();
		// peekDecorView returns null while the window has no decor, so the keyboard is hidden only
		// when a view exists.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// Overrides the back button so that closing this screen opens HomeActivity instead of the
		// previous screen.
		setLeftButton("", R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(RegistActivity.this,HomeActivity.class));
			}
		});
	}

	// 方法 验证手机号是否已经注册
	public void isRegistMoble() {
		String str_mobile_number = editText_regist_mobile;
		// The reply arrives in the IS_REGISTER branch of httpResponse.
		NetWorkCommon.UsersCommon.mobileIsRegister(str_mobile_number, this);

	}

	private void opt_sendcode() {
		LogUtil.i(LOGTAG, "opt_sendcode() called!");
		String str_mobile_number = editText_regist_mobile;
		NetWorkCommon.UsersCommon.findVerifyCode(str_mobile_number, this);
		// The button stays disabled and selected until timeHandler receives a zero count.
		button_sendcode.setEnabled(false);
		button_sendcode.setBackgroundResource(R.drawable.user_button_image_login);
		button_sendcode.setSelected(true);
		// An existing thread is reused: if it is flagged dead, its three flags are reset before
		// reStart; otherwise only reStart is called.
		if (timeThread == null) {
			timeThread = new TimeThread(timeHandler);
			timeThread.start();
		} else {
			if (timeThread.isDead) {
				timeThread.isStop = false;
				timeThread.isDead = false;
				timeThread.isRun = true;
			}
			timeThread.reStart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The thread is killed and dropped only while isRun is true; a thread that is not running
		// keeps its reference and is reused by the next opt_sendcode.
		if (timeThread != null && timeThread.isRun) {
			timeThread.kill();
			timeThread = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (timeThread != null && timeThread.isRun) {
			timeThread.kill();
			timeThread = null;
		}
	}

	// 网络请求回调事件
	@Override
	public void httpResponse(final String result, int code, String errorMessage, boolean islast, int requestCode) {
		// The progress dialog is hidden for every reply, including request codes this screen does
		// not handle.
		hideProgressDialog();
		switch (requestCode) {
		case HttpParam.ID.USER_REGISTER:// 用户注册
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "用户注册成功，结果为：" + result + "，返回到登录页面，并自动登录操作");
				ToastUtil.showShotToast("注册成功，并将自动登录！");
				// The number and password go to LoginActivity under "mobile_number" and "pwd" so
				// it can log in automatically; finishing first removes this screen from the back
				// stack.
				final String str_mobile_number = editText_regist_mobile;
				final String str_pwd = editText_regist_input_pwd;
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("mobile_number", str_mobile_number);
				intent.putExtra("pwd", str_pwd);
				this.finish();
				this.startActivity(intent);
			} else {
				ToastUtil.showShotToast(errorMessage);
			}
			break;
		case HttpParam.ID.USER_REGISTER_GETVERIFYCODE: // 获取验证码
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "发送验证码成功，结果为：" + result);
			} else {
				ToastUtil.showShotToast(errorMessage);
			}
			break;
		case HttpParam.ID.IS_REGISTER: // 手机号是否注册
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "发送验证码成功，结果为：" + result);
				// new Boolean(String) is true only for "true", ignoring case, so any other body,
				// including null, is treated as unregistered and registration continues.
				Boolean isAccountExists = new Boolean(result);
				// 判断手机号是否注册
				if (!isAccountExists) {
					// 未注册，进入注册流程
					commonRegistView();
				} else {
					// 已注册，提示用户直接登录
					ToastUtil.showShotToast("该手机号已注册，请直接登录！");
				}
			} else {
				ToastUtil.showShotToast(errorMessage);
			}
			break;
		default:
			break;
		}
	}
}
