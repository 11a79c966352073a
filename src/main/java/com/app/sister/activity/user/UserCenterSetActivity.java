/*
 * Settings screen under the personal center: it shows the installed version, opens the about,
 * contact, feedback, agreement and acknowledgement pages, checks for updates and logs out. The
 * update check is asynchronous: onClick starts NetWorkCommon.UserCenterCommon.checkVersion, and
 * the reply arrives in httpResponse under USER_CENTER_CHECK_VERSION. On success, opt_check_update
 * compares version codes. Logout clears the stored and global login state, detaches this device
 * from push, returns to the first home tab and closes this screen.
 */
package com.app.sister.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.login.PrivateRolesActivity;
import com.app.sister.bean.user.JsonVersion;
import com.app.sister.common.CreateGUID;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.common.SisterNetwork;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;

/**
 * 我的界面>>设置
 * 
 * */
public class UserCenterSetActivity extends BaseActivity implements View.OnClickListener ,HttpResponseListener{
	private UserCenterSetActivity mContext;
	public String LOGTAG = UserCenterSetActivity.class.getSimpleName();
	private TextView textView_version;
	private RelativeLayout relativeLayout_aboutsister;//关于本应用
	private RelativeLayout relativeLayout_contactus;//联系我们
	private RelativeLayout relativeLayout_problemreflect;//问题反馈
	private RelativeLayout relativeLayout_userroles;//用户协议
	private RelativeLayout relativeLayout_versionupdate;//检查新版本
	private RelativeLayout relativeLayout_acknowledgements;//致谢
	private Button button_userabout_logout;//退出登录
	
	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		// Every row looked up below lives in activity_user_aboutus, so addContent has to run
		// before these findViewById calls.
		addContent(R.layout.activity_user_aboutus);
		button_userabout_logout = (Button) findViewById(R.id.button_userabout_logout);
		relativeLayout_aboutsister = (RelativeLayout) findViewById(R.id.relativeLayout_aboutsister);
		relativeLayout_contactus = (RelativeLayout) findViewById(R.id.relativeLayout_contactus);
		relativeLayout_problemreflect = (RelativeLayout) findViewById(R.id.relativeLayout_problemreflect);
		relativeLayout_versionupdate = (RelativeLayout) findViewById(R.id.relativeLayout_versionupdate);
		relativeLayout_userroles = (RelativeLayout) findViewById(R.id.relativeLayout_userroles);
		relativeLayout_acknowledgements = (RelativeLayout) findViewById(R.id.relativeLayout_acknowledgements);
		textView_version = (TextView) findViewById(R.id.textView_version);
		
		relativeLayout_aboutsister.setOnClickListener(mContext);
		relativeLayout_contactus.setOnClickListener(mContext);
		relativeLayout_problemreflect.setOnClickListener(mContext);
		relativeLayout_versionupdate.setOnClickListener(mContext);
		relativeLayout_userroles.setOnClickListener(mContext);
		relativeLayout_acknowledgements.setOnClickListener(mContext);
		button_userabout_logout.setOnClickListener(mContext);
	}
	
	@Override
	protected void initData() {
		// Shows the version name held by SisterApplication with a v prefix, so a name of 2.1
		// displays as v2.1.
		String version_name = SisterApplication.getInstance().engine_version_name;
		textView_version.setText("v"+ version_name);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void initTitleView(){
		setTitleText("设置");
		setTitleDrawable(R.drawable.icon_set_trans);
		setLeftDefault();
		setRight2Miss();
	}
	
	
	/**
	 * 注销
	 */
	private void opt_logout(){
		// Empties the stored temp_sp_islogin value so the next start does not log in
		// automatically, then clears the in-memory login flag and user.
		AppConfig.getAppConfig(mContext).set("temp_sp_islogin", "");//注销登录，那么自动登录也要修改成空的
		SisterApplication.getInstance().isLogin = false;
		SisterApplication.getInstance().currUser = null;
		LogUtil.i(LOGTAG, "用户注销登录");
		
		//注销登录，将推送别名换成随机值
		SisterCommon.setJPushAlias(CreateGUID.GenerateGUID(), mContext);
		//注销登录，告诉服务端当前机子不在线
		SisterNetwork sisternetwork = new SisterNetwork();
		// State 0 is reported together with this device's JPush registration id, which is how the
		// server tells which device went offline.
		sisternetwork.setJPushIsOnLine(0,JPushInterface.getRegistrationID(this));

		// The home tab host is switched before finish() so the screen shown after this one closes
		// is the first tab.
		HomeActivity.tabHost.setCurrentTab(0);
		finish();
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_userabout_logout:
				opt_logout();
				break;
			case R.id.relativeLayout_versionupdate:
				// Only starts the request; the outcome is handled in httpResponse.
				NetWorkCommon.UserCenterCommon.checkVersion(this);
				break;
			case R.id.relativeLayout_problemreflect:
				ActivityUtil.startActivity(mContext, UserProblemReflectActivity.class);
				break;
			case R.id.relativeLayout_userroles:
				ActivityUtil.startActivity(mContext, PrivateRolesActivity.class);
				break;
			case R.id.relativeLayout_contactus://联系我们
				ActivityUtil.startActivity(mContext, UserContactUsActivity.class);
				break;
			case R.id.relativeLayout_aboutsister://关于本应用
				ActivityUtil.startActivity(mContext, UserAboutSisterActivity.class);
				break;
			case R.id.relativeLayout_acknowledgements://致谢
				ActivityUtil.startActivity(mContext, UserAcknowledgements.class);
				break;	
				
			default:
				break;
		}
	}


	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_CENTER_CHECK_VERSION:
			if(code == HttpParam.RESPON_SUCCESS){
				LogUtil.i(LOGTAG, "获取当前最新版本信息，获取成功，结果为："+data);
				JsonVersion version = JsonUtil.json2Entity(data, JsonVersion.class);
				opt_check_update(version);
			}else if(code == HttpParam.RESPON_BAD_ID){
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(mContext, message);
			}else {
				LogUtil.i(LOGTAG, "获取当前最新版本信息，获取失败，结果为："+data);
				ToastUtil.showShotToast(message);
			}
			break;

		default:
			break;
		}
	}
	private void opt_check_update(JsonVersion version){
		// versionNo must be a plain integer string, and it is compared with the integer version
		// code, not the version name. For example, a server value of 12 against local 11 opens the
		// update dialog, while 11 or lower shows the already-latest toast.
		int server_versionCode = Integer.parseInt(version.getVersionNo());
		int curr_versionCode = SisterApplication.getInstance().engine_version_code;
		//如果服务端的最新版本号比当前编译器的版本号高，就要更新
		if(server_versionCode > curr_versionCode){
			DialogUtil.showUpdateDialog(mContext, version);
		}else{
			ToastUtil.showShotToast("当前已经是最新版本！");
		}
	}
}
