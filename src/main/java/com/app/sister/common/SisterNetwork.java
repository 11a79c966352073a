/*
 * Sends account-related requests to the server through HttpHelper and handles every reply in one
 * callback: the push-login state, the app online state, and an automatic login that replays saved
 * credentials. userLogin stores the context and the saved mobile and password in fields, and
 * httpResponse reads them back when the USER_LOGIN reply arrives, so userLogin must run before
 * that reply is handled. On success the callback registers the mobile as the push alias, builds
 * the current user from the reply, marks the application as logged in and writes the credentials
 * and login flag back to AppConfig. Replies to the other two requests reach the same callback but
 * fall through to the default branch.
 */
package com.app.sister.common;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.app.sister.AppConfig;
import com.app.sister.SisterApplication;
import com.app.sister.bean.user.JsonUserInfo;
import com.app.sister.bean.user.User;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SisterNetwork implements HttpResponseListener  {
	private Context  initContext;
	private String login_mobile;
	private String login_password;
	// 向服务器上报本设备的极光推送登录状态
	public void setJPushIsOnLine(int isLogin, String jpushID) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("IsLogin", String.valueOf(isLogin)));
		paramList.add(new BasicNameValuePair("JpushID", jpushID));
		// 发送http请求
		HttpHelper.send(HttpParam.URL.USER_JPUSHLOGIN, paramList, this,
				HttpParam.ID.USER_JPUSHLOGIN, false);
	}
	public void SetAppStatus(int isOnline) {
	  // 向服务器上报应用的在线状态
	  List<NameValuePair> paramList = new ArrayList<NameValuePair>();
	  paramList.add(new BasicNameValuePair("IsOnline", String.valueOf(isOnline)));
	  HttpHelper.send(HttpParam.URL.TRIBES_SETAPPSTATUS, paramList, this,
	      HttpParam.ID.TRIBES_SETAPPSTATUS, false);
	}
	
	
	
	public void userLogin(Context mContext) {
		initContext = mContext;
		// The request is sent only when the saved flag is non-empty; the success branch below
		// writes "1", so with nothing saved yet no login request is sent.
		String userIsLogin = AppConfig.getAppConfig(mContext).get("temp_sp_islogin");
		  
		if (!StringUtil.isEmpty(userIsLogin)) {
			 login_mobile = AppConfig.getAppConfig(mContext)
						.get("temp_sp_logined_mobile");
			 login_password =  AppConfig.getAppConfig(mContext)
						.get("temp_sp_login_password");
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("Mobile", login_mobile));
			paramList.add(new BasicNameValuePair("Password", login_password));
			HttpHelper.send(HttpParam.URL.USER_LOGIN, paramList, this, HttpParam.ID.USER_LOGIN, false);
		}
	}

	@Override
	public void httpResponse(String data, final int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_LOGIN:
			if (code == HttpParam.RESPON_SUCCESS) {
				User user = new User();
				user.setUser_mobile(login_mobile);
				/* 以手机号作为极光推送的别名 */
				JPushInterface.setAliasAndTags(initContext.getApplicationContext(),
						String.valueOf(user.getUser_mobile()), null, new TagAliasCallback() {

							@Override
							public void gotResult(int code, String alias, Set<String> tags) {
							}
						});
				
				
				JsonUserInfo jsonUserinfo = new JsonUserInfo();
				// An empty reply keeps the freshly constructed JsonUserInfo, so the user fields
				// are filled from its defaults rather than from a parse.
				if (!StringUtil.isEmpty(data)) {
					jsonUserinfo = JsonUtil.json2Entity(data,
							JsonUserInfo.class);
				}
				user.setUser_token(jsonUserinfo.getToken());
				user.setUser_id(jsonUserinfo.getUserId());
				user.setGroupCount(jsonUserinfo.getGroupCount());
				user.setUser_nickname(jsonUserinfo.getNickName());

				SisterApplication.getInstance().isLogin = true;
				SisterApplication.getInstance().currUser = user;
				AppConfig.getAppConfig(initContext).set(
						"temp_sp_logined_mobile", user.getUser_mobile());
				AppConfig.getAppConfig(initContext).set(
						"temp_sp_login_password", login_password);
				AppConfig.getAppConfig(initContext).set(
						"temp_sp_islogin", "1");
			}
			break;

		default:
			break;
		}
	}

}
