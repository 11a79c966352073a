/*
 * Shows the personal center tab: when the global login state says the user is logged in, it
 * fetches home info from the server and fills in the nickname, avatar and unread-message badge;
 * otherwise it swaps in a login/register panel. setDatas does the refresh and is called from
 * initData, onResume and onRestart, and through initData after a successful login result. It
 * caches the login state in login_flag, which onClick checks through opt_check_login before
 * opening any member page. Server replies arrive in httpResponse, which parses them and hands them
 * to opt_update_userInfo.
 */
package com.app.sister.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.user.JsonUserCenterHome;
import com.app.sister.bean.user.User;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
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

/**
 * 我的界面
 * */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener,HttpResponseListener{

	private UserCenterActivity mContext;
	public String LOGTAG = UserCenterActivity.class.getSimpleName();
	
	private String photoPath_for_cache;//存缓存时，设置的路径标示名，目的是看头像是否更换了
	
	private RelativeLayout relativeLayout_diagnise_result;//我的诊断结果
	private RelativeLayout relativeLayout_my_msg;//我的消息
	private RelativeLayout relativeLayout_my_point;
	private RelativeLayout relativeLayout_set;//我的设置
	private RelativeLayout relativeLayout_my_collection;//我的收藏
	private RelativeLayout relativeLayout_please_wait;//敬请期待
	private Button button_logout;
	private RelativeLayout linearLayout_login;
	private LinearLayout linearLayout_not_login;
	private Button button_login_register;
	
	private TextView textView_username;
	private CircleImageView circleImageView_headImg;
	private TextView textView_unreadcount;
	
	
	private static final int REQUEST_CODE_DEFAULT = 1;	
	/**
	 * Copy of the global login state taken in setDatas; the bad-id branch of httpResponse clears
	 * only the global flag, so this copy keeps its value until the next setDatas call.
	 */
	private boolean login_flag;
	private User user;
	
	
	/**
	 * initData clears this after its first call, so later setDatas calls from onResume and
	 * onRestart pass false and never reopen the login page.
	 */
	private boolean isFirst = true;//第一次进入页面时，获取失败才提示错误
	@Override
	protected void initView() {
		mContext = this;
		// 添加标题
		initTitleView();
		addContent(R.layout.activity_user_center);
		
		relativeLayout_diagnise_result = (RelativeLayout) findViewById(R.id.relativeLayout_diagnise_result);
		relativeLayout_my_msg = (RelativeLayout) findViewById(R.id.relativeLayout_my_msg);
		relativeLayout_my_point = (RelativeLayout) findViewById(R.id.relativeLayout_my_point);
		relativeLayout_set = (RelativeLayout) findViewById(R.id.relativeLayout_set);
		relativeLayout_my_collection = (RelativeLayout) findViewById(R.id.relativeLayout_my_collection);
		relativeLayout_please_wait = (RelativeLayout) findViewById(R.id.relativeLayout_please_wait);
		button_logout = (Button) findViewById(R.id.button_logout);
		linearLayout_login = (RelativeLayout) findViewById(R.id.linearLayout_login);
		linearLayout_not_login = (LinearLayout) findViewById(R.id.linearLayout_not_login);
		button_login_register = (Button) findViewById(R.id.button_login_register);
		
		circleImageView_headImg = (CircleImageView) findViewById(R.id.circleImageView_headImg);
		textView_username = (TextView) findViewById(R.id.textView_username);
		textView_unreadcount = (TextView) findViewById(R.id.textView_unreadcount);
		
		relativeLayout_diagnise_result.setOnClickListener(this);
		relativeLayout_my_msg.setOnClickListener(this);
		relativeLayout_my_point.setOnClickListener(this);
		relativeLayout_set.setOnClickListener(this);
		relativeLayout_my_collection.setOnClickListener(this);
		relativeLayout_please_wait.setOnClickListener(this);
		button_logout.setOnClickListener(this);
		button_login_register.setOnClickListener(this);
		linearLayout_login.setOnClickListener(this);
		
		
	}

	@Override
	protected void initData() {
		setDatas(isFirst);
		isFirst = false;
	}
	
	/**
	 * Reads the global login state each time and caches it in login_flag, which opt_check_login
	 * uses. When logged out it shows the login/register entry, and opens the login page on the
	 * first load only, so that leaving the login page with back does not reopen it.
	 */
	public void setDatas(boolean isFirst){
		//看是否是登陆用户，如果是，加载个人信息，如果不是，跳转登陆页面
		login_flag = SisterApplication.getInstance().isLogin;
		if(login_flag){
			LogUtil.i(LOGTAG, "用户已登录，加载个人中心首页信息");
			// The reply comes back through httpResponse under USER_CENTER_GET_USER_HOME; the
			// first-load flag is passed along to the request.
			NetWorkCommon.UsersCommon.findUserHomeInfo(isFirst, this);
			linearLayout_not_login.setVisibility(View.GONE);
			linearLayout_login.setVisibility(View.VISIBLE);
		}else{
			LogUtil.i(LOGTAG, "用户未登录，自动跳转到登陆页面");
			linearLayout_login.setVisibility(View.GONE);
			linearLayout_not_login.setVisibility(View.VISIBLE);
			if(isFirst)
				DialogUtil.showLoginActivity(mContext, "应用后台运行超时，自动跳转到登陆页面");
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from a stopped state runs onRestart and then onResume, so setDatas runs in
		// both and a login or logout done on another screen is picked up here.
		setDatas(isFirst);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		setDatas(isFirst);
	}

	public void initTitleView() {
		setTitleText("个人中心");
		setMenuMiss();//左右都隐藏
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login_register:
			ActivityUtil.startActivityForResult(mContext,LoginActivity.class, REQUEST_CODE_DEFAULT);
			break;
		case R.id.linearLayout_login:
			// The logged-in header opens the profile page without a login check; setDatas makes it
			// visible only when login_flag is set.
			ActivityUtil.startActivity(mContext, UserMyProfileActivity.class);
			break;
		case R.id.relativeLayout_diagnise_result:
			// Each member entry opens its page only when opt_check_login passes, then sends its
			// own numeric code through excuteLogHttp; when logged out, no code is sent and the
			// login page opens instead.
			if(opt_check_login()){
				ActivityUtil.startActivity(mContext, UserMyDiagniseResultActivity.class);
				//记录跳到后台的请求
				excuteLogHttp(9);
			}
			break;
		case R.id.relativeLayout_my_collection:
			if(opt_check_login()){
				ActivityUtil.startActivity(mContext, UserMyCollectionActivity.class);
				//记录跳到后台的请求
				excuteLogHttp(10);
			}
			break;
		case R.id.relativeLayout_my_msg:
			if(opt_check_login()){
				ActivityUtil.startActivity(mContext, UserMyMsgActivityNew.class);
				//记录跳到后台的请求
				excuteLogHttp(11);
			}
			break;
		case R.id.relativeLayout_my_point:
			if(opt_check_login()){
				ActivityUtil.startActivity(mContext, UserMyPointActivity.class);
				//记录跳到后台的请求
				excuteLogHttp(12);
			}
			break;
		case R.id.relativeLayout_set:
			if(opt_check_login()){
				ActivityUtil.startActivity(mContext, UserCenterSetActivity.class);
				//记录跳到后台的请求
				excuteLogHttp(13);
			}
			break;
		case R.id.relativeLayout_please_wait:
			ToastUtil.showShotToast("敬请期待");
			break;
		case R.id.button_logout:
			// Logout runs only after the user confirms in the dialog; the listener calls
			// opt_logout and then dismisses the dialog.
			DialogUtil.customDialog(mContext, "温馨提示", "您确认注销吗？",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					opt_logout();
					dialog.dismiss();		
				}
			});
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Returns true when the cached login_flag is set; otherwise it starts the login page as a
	 * plain activity, not for a result, and returns false so the caller skips its page.
	 */
	private boolean opt_check_login(){
		boolean flag = true;
		if(!login_flag){
			ActivityUtil.startActivity(mContext, LoginActivity.class);
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 注销
	 */
	private void opt_logout(){
		// Clears the cached flag and user, then writes the same cleared values into
		// SisterApplication so the whole app sees the user as logged out before the tab switches.
		login_flag = false;
		user = null;
		SisterApplication.getInstance().isLogin = login_flag;
		SisterApplication.getInstance().currUser = user;
		
		LogUtil.i(LOGTAG, "用户注销登录");
		HomeActivity.tabHost.setCurrentTab(0);
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_CENTER_GET_USER_HOME:
			if(code == HttpParam.RESPON_SUCCESS){
				LogUtil.i(LOGTAG, "用户信息获取成功，结果为："+data);
				JsonUserCenterHome user = JsonUtil.json2Entity(data, JsonUserCenterHome.class);
				opt_update_userInfo(user);
				SisterApplication.getInstance().newMessageNum = user.getUnReadCount();
			}else if(code == HttpParam.RESPON_BAD_ID){
				LogUtil.i(LOGTAG, message);
				SisterApplication.getInstance().isLogin = false;
				DialogUtil.showLoginActivity(mContext, message);
			}else{
				LogUtil.i(LOGTAG, "用户信息获取失败，结果为："+data);
				if(isFirst){
					ToastUtil.showShotToast(message);
				}
			}
			break;

		default:
			break;
		}
	}
	private void opt_update_userInfo(JsonUserCenterHome user) {
		if(user != null && user.getNickName() != null){
			textView_username.setText(user.getNickName());
		}
		String photoPath = user.getPhoto();
		// Reloads when nothing is cached yet or the cached URL differs; for example, a second
		// reply with the same photo URL skips the image loader and keeps the current avatar.
		if(StringUtil.isEmpty(photoPath_for_cache) || (!StringUtil.isEmpty(photoPath_for_cache) 
				&& !photoPath_for_cache.equals(photoPath))){
			photoPath_for_cache = photoPath;
			// Disk caching follows the application's isCache setting; a failed load or an empty
			// URL shows the default head icon, and the image fades in over 300 ms.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
												.cacheOnDisk(SisterApplication.getInstance().isCache)	
												.showImageOnFail(R.drawable.icon_user_default_head)
												.showImageForEmptyUri(R.drawable.icon_user_default_head)
												.displayer(new FadeInBitmapDisplayer(300))
												.build();
			UniversalImageHelper.getInstance().displayImage(photoPath, circleImageView_headImg, options,
					new SimpleImageLoadingListener());
		}
		ViewGroup.LayoutParams layoutParams = textView_unreadcount.getLayoutParams();
		// Counts over 99 get the wider 25x20 dp badge showing 99+, so 150 shows 99+, while 7 shows
		// 7 in a 20x20 dp badge.
		if(user.getUnReadCount() > 99){
			textView_unreadcount.setBackgroundResource(R.drawable.img_bg_red_ball_max_count);
			layoutParams.width = SisterCommon.dip2px(this, 25);
			layoutParams.height = SisterCommon.dip2px(this, 20);
			textView_unreadcount.setText("99+");
		}else{
			textView_unreadcount.setBackgroundResource(R.drawable.img_bg_red_ball_count);
			layoutParams.width = SisterCommon.dip2px(this, 20);
			layoutParams.height = SisterCommon.dip2px(this, 20);
			textView_unreadcount.setText(user.getUnReadCount()+"");
		}
		// A count of 0 or less hides the badge, even though its size and text were already set
		// above.
		if(user.getUnReadCount() > 0){
			textView_unreadcount.setVisibility(View.VISIBLE);
		}else{
			textView_unreadcount.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理其他页面返回参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply for REQUEST_CODE_DEFAULT whose login extra is true reloads the
		// page through initData; any other result leaves the screen unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_DEFAULT: {
					boolean login = data.getExtras().getBoolean("login");
					if(login){
						initData();
					}
					break;
				}
				default:
					break;
			}
		}
	}
}
