/*
 * First registration step: the user enters a mobile number and draws a gesture pattern twice on a
 * LockPatternView. The pattern listener turns each drawing into a string of cell indexes, stores
 * the first drawing as the password and the second as the confirmation, and asks isSendCode to
 * check the number once the two match. Number edits also call isSendCode, so the lookup is sent
 * whenever a valid number and a confirmed pattern are both present. A reply saying the number is
 * unregistered opens RegistActivity with the number and both passwords.
 */
package com.app.sister.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.control.LockPatternView;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;

import java.util.List;

/***********************************************************************************
 * 组件名称: 新版注册界面 组件简述: 新版注册界面相关操作功能
 *********************************************************************************** 
 */
public class RegistNewActivity extends BaseActivity implements
		HttpResponseListener {
	private EditText editText_regist_mobile;
	private String editText_regist_input_pwd;
	private String editText_regist_confirm_pwd;
	private TextView textView_pwdtitle;
	/**
	 * Set once an invalid number has been reported; it then suppresses the number toast in
	 * isSendCode.
	 */
	private boolean isMobileInput = false;
	/**
	 * isOnePassword never changes in this class, so isTwoPassword alone decides whether the next
	 * drawing is the first entry or the confirmation.
	 */
	private boolean isOnePassword = true;
	private boolean isTwoPassword = false;
	/**手势密码是否设置成功**/
	private boolean isPasswordSuccess = false;
	private LockPatternView registLockPatternView;

	/**
	 * 网络请求回调事件
	 */
	@Override
	public void httpResponse(final String result, int code, String errorMessage,
			boolean islast, int requestCode) {
		hideProgressDialog();
		switch (requestCode) {
			case HttpParam.ID.IS_REGISTER: // 手机号是否注册
				if (code == HttpParam.RESPON_SUCCESS) {
					LogUtil.i(LOGTAG, "发送验证码成功，结果为：" + result);
					// Boolean(String) is true only for "true", ignoring case; any other body
					// counts as unregistered.
					Boolean isAccountExists = new Boolean(result);
					// 判断手机号是否注册
					if (!isAccountExists) {
						// 未注册，跳转到注册页面
						final Intent registIntent = new Intent(this, RegistActivity.class);
						// The number is trimmed here, although the validity checks ran on the
						// untrimmed text.
						registIntent.putExtra("mobile", editText_regist_mobile.getText().toString().trim());
						registIntent.putExtra("password", editText_regist_input_pwd);
						registIntent.putExtra("confirmpassword", editText_regist_confirm_pwd);
						startActivity(registIntent);
						// Finishing after the start removes this screen, so Back from
						// RegistActivity does not return here.
						finish();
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

	@Override
	protected void initView() {
		// 内容展示
		addContent(R.layout.activity_regist_new);
		initTitleView();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margin is 27 pixels only when the recorded screenWidth is exactly 480, and 35 pixels
		// otherwise; both are raw pixel values.
		if (SisterApplication.getInstance().screenWidth == 480) {
			param.setMargins(27, 0, 0, 0);
		} else {
			param.setMargins(35, 0, 0, 0);
		}
		param.gravity = Gravity.CENTER;
		LinearLayout registlockpatternLayout = (LinearLayout) findViewById(R.id.linearLayout_lock);
		registlockpatternLayout.setLayoutParams(param);
		editText_regist_mobile = (EditText) findViewById(R.id.editText_regist_mobile);
		editText_regist_mobile.setText("");
		textView_pwdtitle = (TextView) findViewById(R.id.textView_pwdtitle);
		registLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		registLockPatternView.setOnPatternListener(new RegistLockPatternClick());
		editText_regist_mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With a confirmed pattern, every edit that leaves a valid number sends another
				// registration lookup.
				isSendCode(2);
			}
		});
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
	protected void initData() {

	}

	class RegistLockPatternClick implements LockPatternView.OnPatternListener{

		@Override
		public void onPatternStart() {
		}

		@Override
		public void onPatternCleared() {
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// A drawing is processed only when the number is already valid; otherwise a toast is
			// shown and isMobileInput is set.
			String str_mobile_number = editText_regist_mobile.getText().toString();
			// 先录入手机号
			if (!StringUtil.isEmpty(str_mobile_number) && StringUtil.isPhone(str_mobile_number)) {
				String tempPassword = "";
				for (LockPatternView.Cell cell : pattern) {
					// Indexes are joined without separators; for example, cells with indexes 0, 1,
					// 2 and 5 give "0125".
					tempPassword = tempPassword + cell.getIndexNumber();
				}
				if (isOnePassword && !isTwoPassword) {
					// A first drawing must use at least four cells; a shorter one stores nothing
					// and prompts again.
					if (pattern.size() < 4) {
						textView_pwdtitle
								.setText(R.string.gesture_password_setup_num);
						isPasswordSuccess = false;
					} else {
						editText_regist_input_pwd = tempPassword;
						textView_pwdtitle
								.setText(R.string.gesture_password_confirm);
						isTwoPassword = true;
					}
				} else if (!tempPassword.equals(editText_regist_input_pwd)) {
					textView_pwdtitle.setText(R.string.gesture_password_confirm_error);
					isTwoPassword = false;
					isPasswordSuccess = false;
				} else {
					// On a match the confirmation is stored, success is marked and the lookup is
					// triggered with inputType 1.
					editText_regist_confirm_pwd = tempPassword;
					textView_pwdtitle.setText("");
					isPasswordSuccess = true;
					isSendCode(1);
				}
			} else{
                ToastUtil.showShotToast("您输入的手机号格式有误");
				isMobileInput = true;
			}
			// The pattern is cleared after every drawing, whether it was accepted or rejected.
			registLockPatternView.clearPattern();
		}
	}

	/**
	 * 校验手机号，手势密码已设置成功时查询手机号是否已注册
	 * 
	 * @param inputType:
	 *            1 手势密码确认成功后调用，2 手机号输入变化时调用
	 */
	private void isSendCode(int inputType) {
		LogUtil.i(LOGTAG, "opt_sendcode() called!");
		String str_mobile_number = editText_regist_mobile.getText().toString();
		// The lookup needs both a valid number and a confirmed pattern, so a valid number alone
		// does nothing.
		if(!StringUtil.isEmpty(str_mobile_number) && StringUtil.isPhone(str_mobile_number)){
			if (isPasswordSuccess) {
				isRegistMoble();
			}
		} else if(!isMobileInput && inputType == 1){
			ToastUtil.showShotToast("请输入正确的手机号");
			isMobileInput = true;
		}
	}

	/** 方法 验证手机号是否已经注册 */
	public void isRegistMoble() {
		String str_mobile_number = editText_regist_mobile.getText().toString();
		// The reply is handled in the IS_REGISTER branch of httpResponse.
		NetWorkCommon.UsersCommon.mobileIsRegister(str_mobile_number, this);
	}
}
