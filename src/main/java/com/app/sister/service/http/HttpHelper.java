/*
 * Sends a form-encoded POST on a pool thread, turns the outcome into an Http result, and hands it
 * back through a Handler to a listener. send may show a LoadDialog, adds userId and token when a
 * user is logged in, and maps transport failures to negative codes. On HTTP 200 it reads a JSON
 * envelope of code, msg, data and islast. executeResponse runs on the Handler's thread, closes
 * that request's dialog and calls the listener with the request id.
 */
package com.app.sister.service.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.Http;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.ThreadPoolUtil;
import com.app.sister.view.LoadDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpHelper {
	/**
	 * Codes below zero are made locally; a server code other than SUCCESS is passed through
	 * unchanged, so the listener gets both kinds in one int.
	 */
	public static final int SUCCESS = 1;
	public static final int CONNECTION_FAILED = -100;
	public static final int DATA_FAILED = -200;
	public static final int OTHOR_ERROR = -300;
	public static final int CONNECTION_TIMEOUT = -400;
	public static final int BAD_JSON = -500; //代表Data后面的数据无法解析JSON，从而出现的错误
	public static final int TIMEOUT_MILLIS = 60000;
	
	protected static DialogUtil dialogUtil;
	protected static ProgressDialog lodding;

	/**
	 * Call this on a thread with a Looper, because the Handler below binds to the calling thread.
	 * The id comes back as msg.what so one listener can tell its requests apart.
	 */
	public static void send(final String url,
			final List<NameValuePair> paramList,
			final HttpResponseListener listener,
			final int id ,
			final boolean isShow) {
		LoadDialog dialog = null;
		if(isShow){
			// Only requests that show a dialog reset the application's autoNum and logOffTime.
			SisterApplication.getInstance().autoNum=0;
			SisterApplication.getInstance().logOffTime = new Date();
			Context dialogContext =null;
			// The dialog's context is the Fragment's host activity or the Activity itself; any
			// other listener leaves it null.
			if(listener instanceof Fragment){
				dialogContext = ((Fragment)(listener)).getActivity();
			}else if(listener instanceof Activity){
				dialogContext =(Context)(listener);
			}
			
			dialog = new LoadDialog(dialogContext, R.style.dialog_style);
			dialog.show();
		}
		// Each request closes only the dialog it opened.
		final LoadDialog loading = dialog;
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				executeResponse(msg, listener, loading);
			}
		};

		ThreadPoolUtil.HTTP_THREAD_POOL.submit(new Runnable() {
			@Override
			public void run() {
				// A new client per request, with a 60000 ms limit on both connecting and reading.
				HttpClient httpClient = new DefaultHttpClient();
				// 设置连接超时和 Socket 超时
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT,
						TIMEOUT_MILLIS);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MILLIS);
				
				HttpPost mHttpPost = new HttpPost(url);
				HttpResponse mHttpResponse;
				String json = "";
				boolean mark = false;
				Http data = null;
				try {
					// With no list, the body holds only the credentials, or nothing when logged
					// out; otherwise the credentials are appended to the caller's own list.
					if(paramList==null){
						List<NameValuePair> params  = new ArrayList<NameValuePair>();
						if (SisterApplication.getInstance().currUser !=null&&SisterApplication.getInstance().isLogin) {
							params.add(new BasicNameValuePair("userId",SisterApplication.getInstance().currUser.getUser_id()));
							params.add(new BasicNameValuePair("token",SisterApplication.getInstance().currUser.getUser_token()));
						}
						mHttpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));	
					}else{
						if (SisterApplication.getInstance().currUser !=null&&SisterApplication.getInstance().isLogin) {
							paramList.add(new BasicNameValuePair("userId",SisterApplication.getInstance().currUser.getUser_id()));
							paramList.add(new BasicNameValuePair("token",SisterApplication.getInstance().currUser.getUser_token()));
						}
						mHttpPost.setEntity(new UrlEncodedFormEntity(paramList,
								"utf-8"));
						
					}

					mHttpResponse = httpClient.execute(mHttpPost);
					// A non-200 status is reported as CONNECTION_FAILED with an empty body.
					if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						json = EntityUtils.toString(mHttpResponse.getEntity());
						
					} else {
						mark = true;
						data = new Http(json, HttpHelper.CONNECTION_FAILED,"网络链接失败");
					}
				} catch (HttpHostConnectException e) {
					mark = true;
					data = new Http(json, HttpHelper.CONNECTION_FAILED,"网络链接失败");
				} catch (ConnectTimeoutException e) {
					mark = true;
					data = new Http(json, HttpHelper.CONNECTION_TIMEOUT,"请求超时");
				} catch (Exception e) {
					// Any other failure, such as an encoding or read error, becomes OTHOR_ERROR;
					// the more specific catches above must stay first.
					mark = true;
					data = new Http(json, HttpHelper.OTHOR_ERROR,"其他错误");
				}finally{
					// The body is read by now; this client's connections are released.
					httpClient.getConnectionManager().shutdown();
					// 只有请求成功时才解析返回的JSON，否则保留错误信息
					if(!mark){
						// The success default is replaced by the parsed result below.
						data = new Http(json, HttpHelper.SUCCESS,"成功");
						try {

							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject != null) {
								// For {"code":1,"msg":"ok","data":"[...]","islast":1} the listener
								// gets "[...]", SUCCESS, "ok" and true.
								if (jsonObject.getInt("code") ==HttpHelper.SUCCESS) {
									
									json = jsonObject.getString("data");
									boolean islast = false;
									if(jsonObject.getInt("islast")==1){
										islast = true;
									}
									
									data = new Http(json, HttpHelper.SUCCESS,jsonObject.getString("msg"),islast);
									
								} else {
									// On a server error code, json is still the whole raw body.
									data = new Http(json, jsonObject.getInt("code"),jsonObject.getString("msg"));
								}
							}
						} catch (Exception e) {
							// A missing key or invalid JSON ends here, and json keeps whatever it
							// last held.
							data = new Http(json, HttpHelper.BAD_JSON,"网络连接失败");
						}
					}
					
					// Because the message is sent from finally, the failure paths also reach the
					// listener.
					Message message = handler.obtainMessage();
					message.obj = data;
					message.what = id;
					message.sendToTarget();
				}
				
			}
		});
	}
		

	/**
	 * The dialog is closed first, and any exception, including one from the listener, is caught
	 * and printed.
	 */
	public static void executeResponse(Message msg,HttpResponseListener listener,LoadDialog loading) {
		try {
			if(loading!=null){
				loading.dismiss();
			}
			Http data = (Http) msg.obj;

			listener.httpResponse(data.data,data.code,data.msg,data.islast,msg.what);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
