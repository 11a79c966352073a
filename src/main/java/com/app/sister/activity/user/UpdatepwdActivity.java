/*
 * Lets the user change a gesture password by drawing three patterns in turn (the old one, a new
 * one, then the new one again) and sends them to the server, while also loading the user's
 * nickname and avatar for the header. The flags isOldPassword, isNewPassword and isConfirmPassword
 * hold the current step: onPatternDetected moves them forward, opt_confirm checks the patterns and
 * sends the request, and httpResponse puts them back to the old-password step when the change
 * fails. initView has to run first, because it registers the pattern listener and starts the
 * profile request.
 */
package com.app.sister.activity.user;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.user.JsonUserInfo;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.control.LockPatternView;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class UpdatepwdActivity extends BaseActivity implements View.OnClickListener,HttpResponseListener{

	private UpdatepwdActivity mContext;
	private TextView textView_pwdtitle;//验证密码提示
	private LockPatternView loginLockPatternView;//手势密码登入界面
	/**
	 * The flags start at (true, false, false), which is the old-password step. (any, true, false)
	 * is the new-password step, and every other combination is the confirm step.
	 */
	private boolean isOldPassword = true;
	private boolean isNewPassword = false;
	private boolean isConfirmPassword = false;
	private CircleImageView circleImageView_headImg;//用户信息
	private String editText_regist_input_old_pwd;//旧密码
	private String editText_regist_input_new_pwd;//新密码
	private String editText_regist_confirm_pwd;//确认密码
	private String LOGTAG=UpdatepwdActivity.class.getSimpleName();

	@Override
	protected void initView() {
		this.mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_updatepwd);
		loginLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		loginLockPatternView.setOnPatternListener(new LoginLockPatternClick());
		textView_pwdtitle = (TextView) findViewById(R.id.textView_pwdtitle);
		circleImageView_headImg = (CircleImageView) findViewById(R.id.circleImageView_headImg);
		// The reply arrives in httpResponse under USER_GET_INFO, which then fills in the nickname
		// and avatar.
		NetWorkCommon.UsersCommon.findUserInfoByID(this);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Screens exactly 480 pixels wide get a 27-pixel left margin, and all other widths get 35
		// pixels.
		if(SisterApplication.getInstance().screenWidth == 480){
			params.setMargins(27, 0, 0, 0);
		}else{
			params.setMargins(35, 0, 0, 0);
		}
		params.gravity = Gravity.CENTER;
		LinearLayout linearLayout_lock =(LinearLayout)findViewById(R.id.linearLayout_lock);
		linearLayout_lock.setLayoutParams(params);
	}

	@Override
	protected void initData() {

	}

	public void initTitleView(){
   		this.setTitleText("修改密码");
   		this.setLeftDefault();
   		this.setRight2Miss();
   }

	@Override
	public void onClick(View v) {

	}
	/**
	 * Runs only after the confirm pattern has matched the new one. It checks again that both are
	 * non-empty and equal. The old pattern is sent as it was captured, with no check.
	 */
	private void opt_confirm(){
		String str_old_pwd = editText_regist_input_old_pwd;
		String str_new_pwd = editText_regist_input_new_pwd;
		if(StringUtil.isEmpty(str_new_pwd)){
			ToastUtil.showShotToast("新密码为空，请填写");
			return;
		}
		String str_pwd_confirm = editText_regist_confirm_pwd;
		if(StringUtil.isEmpty(str_pwd_confirm )){
			ToastUtil.showShotToast("确认密码为空，请填写");
			return;
		}
		if(!str_pwd_confirm.equals(str_new_pwd)){
			ToastUtil.showShotToast("确认密码和密码不一致，请重新填写");
			return;
		}
		NetWorkCommon.UsersCommon.SetPwdByOldPwd(str_old_pwd, str_new_pwd, str_pwd_confirm, this);
	}
	
	private void opt_update_userInfo(JsonUserInfo user){
		TextView textView_headtitle = (TextView) findViewById(R.id.textView_headtitle);
		// When the nickname is null, the current user's id is shown instead.
		if (user.getNickName()!=null)
			textView_headtitle.setText(user.getNickName());
		else
			textView_headtitle.setText(SisterApplication.getInstance().currUser.getUser_id());
		String img_url=user.getPhotoPath();
		// The default head drawable is used while loading, on failure and for an empty URL. Disk
		// caching follows the application's isCache flag, and images fade in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(SisterApplication.getInstance().isCache).showStubImage(R.drawable.icon_user_default_head)
				.showImageOnFail(R.drawable.icon_user_default_head) 
				.showImageForEmptyUri(R.drawable.icon_user_default_head)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		UniversalImageHelper.getInstance().displayImage(img_url, circleImageView_headImg, options, new SimpleImageLoadingListener());
	}
	@Override
	public void httpResponse(String result, int rsCode, String rsMsg,
			boolean islast, int requestCode) {
		switch (requestCode) {
		case HttpParam.ID.USER_UPDATE_PWD://修改密码
			if(rsCode == HttpParam.RESPON_SUCCESS){
				LogUtil.i(LOGTAG, "密码修改成功，结果为："+result);
				ToastUtil.showShotToast("密码修改成功!");
				finish();
			}else if (rsCode == HttpParam.RESPON_BAD_ID) {
	    		LogUtil.i(LOGTAG, rsMsg);
				DialogUtil.showLoginDialog(mContext, rsMsg);
				//密码恢复默认
		    	isNewPassword  = false;
				isConfirmPassword = false;
				isOldPassword = true;
				textView_pwdtitle.setText(R.string.login_oldpassword);
    		}else {
    			//密码恢复默认
    			if(rsMsg.equals("旧密码错误，请重新验证旧密码")){
    				textView_pwdtitle.setText(rsMsg);
    			}else{
    				ToastUtil.showShotToast(rsMsg);
    				textView_pwdtitle.setText(R.string.login_oldpassword);
    			}
		    	isNewPassword  = false;
				isConfirmPassword = false;
				isOldPassword = true;
			}
			break;
		case HttpParam.ID.USER_GET_INFO://获取用户信息
			if(rsCode == HttpParam.RESPON_SUCCESS){
				LogUtil.i(LOGTAG, "用户信息获取成功，结果为："+result);
				// The JSON result is turned into a JsonUserInfo for the header.
				JsonUserInfo results=JsonUtil.json2Entity(result, JsonUserInfo.class);
				opt_update_userInfo(results);
			}else if (rsCode == HttpParam.RESPON_BAD_ID) {
	    		LogUtil.i(LOGTAG, rsMsg);
				DialogUtil.showLoginDialog(this, rsMsg);
    		}else {
    			ToastUtil.showShotToast(rsMsg);
    			LogUtil.i(LOGTAG, "用户信息获取失败，结果为："+result);
    		}
			break;
		}

	}
	class LoginLockPatternClick implements LockPatternView.OnPatternListener{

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
			// The password is the concatenation of each cell's index in the order it was drawn.
			// For example, cells with indices 0, 4 and 8 give "048".
			String loginPassword = "";
			for (LockPatternView.Cell cell : pattern) {
				loginPassword += cell.getIndexNumber();
			}
			// The old pattern is stored with no length check, and the step moves to the new
			// pattern.
			if(isOldPassword && !isNewPassword && !isConfirmPassword){//输入旧密码
				editText_regist_input_old_pwd= loginPassword;
				isNewPassword = true;
				textView_pwdtitle.setText(R.string.login_newpassword);
			}else if(isNewPassword && !isConfirmPassword){//输入新密码
				// A new pattern needs at least 4 cells. A shorter one shows a prompt and leaves
				// the step unchanged, so the user draws again.
				if(pattern.size()<4){
					textView_pwdtitle.setText(R.string.gesture_password_setup_num);
					
				}else{
					editText_regist_input_new_pwd = loginPassword;
					textView_pwdtitle.setText(R.string.login_newverificationpassword);
					isConfirmPassword = true;
				}
			}else {
				if(editText_regist_input_new_pwd.equals(loginPassword)){//确认密码与输入密码一致
					editText_regist_confirm_pwd = loginPassword;
					opt_confirm();
				}else{//密码不一致，重新输入
					// On a mismatch, isNewPassword stays true, so the next pattern goes to the
					// new-password branch and replaces the value stored here.
					editText_regist_input_new_pwd = loginPassword;
					textView_pwdtitle.setText(R.string.login_update_password);
					isConfirmPassword = false;
				}
			}
			// The grid is cleared after every pattern, so each step starts from an empty grid.
			loginLockPatternView.clearPattern();
		}
	 
	}
}
