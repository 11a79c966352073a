package com.app.sister.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.library.KnowledgeLibraryActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.common.SisterNetwork;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base for app screens. It wraps each page in base_activity with a shared header and ties app-wide
 * state in SisterApplication to the lifecycle. Subclasses supply initView and initData.
 */
public abstract class BaseActivity extends FragmentActivity{
	//共享LayoutInflater
	public static LayoutInflater inflater;
	public LinearLayout linear_main;	//总布局
	public int margin=10;	//边距
	public int padding=5;//内边距
	public String LOGTAG=BaseActivity.class.getSimpleName();
	public Handler handler=new Handler();
	protected DialogUtil dialogUtil;
	protected ProgressDialogUtil loddingDialog ;	//加载进度
	public boolean defaultRight=false;		//默认菜单
	public int killTime=10;
	public IntentFilter filter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the process restarted after being killed, so the application
		// singleton is initialised again before any of its state is read.
		if (savedInstanceState !=null) {
			//Activity异常退出恢复application的数据，如果系统被杀死，程序重新启动
			SisterApplication.getInstance().init(this,null);
		}
		setContentView(R.layout.base_activity);
		linear_main=(LinearLayout) findViewById(R.id.linear_main);
		// The inflater is static and created once, from the first activity; later activities reuse
		// it.
		if(inflater==null)inflater = LayoutInflater.from(this);
		// margin and padding start as dp values and hold the dip2px results from here on, so they
		// must not be converted again.
		margin=ConvertUtil.dip2px(this, margin);
		padding=ConvertUtil.dip2px(this, padding);
		// The header views must be looked up before initView, because subclasses may call
		// setLeftButton or setTitleText there.
		initTitle();
		initView();
		initData();
		// ACTION_TIME_TICK fires once a minute and can only be received by a receiver registered
		// in code.
		filter = new IntentFilter();    
		filter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(receiver, filter);
		// autoNum counts ticks since the last screen was created or finished.
		SisterApplication.getInstance().autoNum=0;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
	          public void onReceive(Context context, Intent intent) {
	        	  String action = intent.getAction();
	        		if (action.equals("android.intent.action.TIME_TICK")) {
	        			timeTickExecute();
	        	    }
	          }
    };
    //分钟级操作
    public void timeTickExecute(){
    	SisterApplication.getInstance().autoNum++;
    	if(SisterApplication.getInstance().currUser !=null && SisterApplication.getInstance().isLogin)	getMessageStatus();
    }
	private NewMessageStatus newMessageStatus=new NewMessageStatus();
	/**获取消息状态*/
	public void getMessageStatus(){
    	List<NameValuePair> paramList = new ArrayList<NameValuePair>();
    	// The id routes the response to the message-count branch of NewMessageStatus.
    	HttpHelper.send(HttpParam.URL.USER_CENTER_CHECK_PERSON_MSG, paramList, newMessageStatus, HttpParam.ID.USER_CENTER_CHECK_PERSON_MSG, false);
    }
	/**
	 * Sends type as the Msg parameter; the response is ignored.
	 */
	public void excuteLogHttp(int type){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("Msg",type+""));
		HttpHelper.send(HttpParam.URL.USER_CENTER_LOG, paramList, newMessageStatus, HttpParam.ID.USER_CENTER_LOG, false);
	}
    /**
     * One listener serves both requests and dispatches on the id passed to HttpHelper.send.
     */
    class NewMessageStatus implements HttpResponseListener {
		@Override
		public void httpResponse(String json, int code, String msg,boolean islast, int id) {
			switch (id) {
			case HttpParam.ID.USER_CENTER_CHECK_PERSON_MSG:
				if(code==HttpParam.RESPON_SUCCESS){
					// A body that is not an integer leaves the previous count unchanged.
					try {
						SisterApplication.getInstance().newMessageNum = Integer.parseInt(json);
					} catch (Exception e) {
					}
				}
				break;
			case HttpParam.ID.USER_CENTER_LOG:
				break;
			}
		}
    }
    /**
     * Resets the count only while this screen shows the default user button in right2.
     */
    public void clearNewMessageNum(){
    	if(defaultRight){
    		SisterApplication.getInstance().newMessageNum =0;
    		right2.setBackgroundResource(R.drawable.user_button_selector);
    	}
    }
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Also covers a destroy without finish, such as a rotation.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		// Destroy also records the time, like onPause, so the inactivity check in onResume has a
		// reference point.
		ImageHelper.getInstance().clearMemoryCache();
		SisterApplication.getInstance().lastDataPause=new Date();
	}

	 @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * 主页面按返回键时弹出退出确认
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the four tab screens, back opens the exit dialog instead of closing. These
			// screens must have a HomeActivity parent or the cast fails.
			if(this instanceof AutoActivity || this instanceof GuimiActivity || this instanceof KnowledgeLibraryActivity || this instanceof UserCenterActivity) {
				((HomeActivity)getParent()).showExitDialog();
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * The tick receiver is unregistered here and in onDestroy. The catch absorbs the exception
	 * when it is already unregistered.
	 */
	public void  finish() {
		super.finish();
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		SisterApplication.getInstance().autoNum=0;
	}
	private View title;
	private Button left,right1,right2;
	private TextView t_title;
	private LinearLayout linear,linear_left,linear_right1,linear_right2;
	/**初始化头部*/
	protected void initTitle() {
		title=findViewById(R.id.title);
		t_title=(TextView) title.findViewById(R.id.t_title);
		left=(Button) title.findViewById(R.id.btn_left);
		right1=(Button) title.findViewById(R.id.btn_right1);
		right2=(Button) title.findViewById(R.id.btn_right2);
		linear_left=(LinearLayout) title.findViewById(R.id.linear_left);
		linear_right1=(LinearLayout) title.findViewById(R.id.linear_right1);
		linear_right2=(LinearLayout) title.findViewById(R.id.linear_right2);
		// All right-hand buttons start hidden until a subclass sets them.
		setRightDefault();
	}
	public void setMenuMiss(){
		title.setVisibility(View.GONE);
	}
	/**设置header不显示*/
	public void setTitleInvisible(){
		title.setVisibility(View.GONE);
	}
	/**添加主体内容*/
	protected void addContent(int layout){
		// Each call appends another full-size wrapper to the content area; linear keeps only the
		// last one.
		LinearLayout content=(LinearLayout) findViewById(R.id.content);
		linear=new LinearLayout(this);
		linear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		content.addView(View.inflate(this, layout, linear));
	}
	/**
	 * 设置header左边按钮
	 * @param  text 按钮文字
	 * @param  id 按钮背景 为0时不设置
	 */
	public void setLeftButton(String text, int id, View.OnClickListener listener){
		linear_left.setVisibility(View.VISIBLE);
		setButtonStatus(linear_left,left,text,id,listener);
	}
	public void setLeftDefault() {
		linear_left.setVisibility(View.VISIBLE);
		setButtonStatus(linear_left,left,"",R.drawable.back,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});
	}
	/**
	 * 设置header右边按钮1
	 * @param  text 按钮文字
	 * @param  id 按钮背景 为0时不设置
	 */
	public void setRightButton1(String text, int id, View.OnClickListener listener){
		linear_right1.setVisibility(View.VISIBLE);
		right1.setVisibility(View.VISIBLE);
		setButtonStatus(linear_right1,right1,text,id,listener);
	}
	public void setLeftMiss(){
		linear_left.setVisibility(View.GONE);
	}
	public void setRight2Miss(){
		linear_right1.setVisibility(View.GONE);
		linear_right2.setVisibility(View.GONE);
		right2.setVisibility(View.GONE);
		right1.setVisibility(View.GONE);
	}
	public void setRight2VISIBLE(){
		linear_right1.setVisibility(View.VISIBLE);
		linear_right2.setVisibility(View.VISIBLE);
		right2.setVisibility(View.VISIBLE);
		right1.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置header右边按钮2
	 * @param  text 按钮文字
	 * @param  id 按钮背景 为0时不设置
	 */
	public void setRightButton2(String text, int id, View.OnClickListener listener){
		right2.setVisibility(View.VISIBLE);
		// Also shows the right1 slot, and clears defaultRight so onResume stops changing right2's
		// background.
		setRight2VISIBLE();
		defaultRight=false;
		setButtonStatus(linear_right2,right2,text,id,listener);
	}
	
	/**
	 * 默认隐藏header右边按钮
	 */
	public void setRightDefault(){
		setRight2Miss();
	}
	public void goLogin() {
		if(!SisterApplication.getInstance().isUserLoginTimeOutJoin){
			SisterApplication.getInstance().isUserLoginTimeOutJoin=true;
			Intent intent=new Intent();
			intent.setClass(BaseActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}
	//设置按钮状态
	public void setButtonStatus(View linear,Button button,String text, int id, View.OnClickListener listener){
		// An id of 0 keeps the current background.
		if(id!=0){
			try {
				button.setBackgroundResource(id);
			} catch (Exception e) {
				Log.e("error", "图片不存在");
			}
		}
		linear.setOnClickListener(listener);
		button.setOnClickListener(listener);
		// Non-empty text makes the button a transparent, white text button sized to its text,
		// replacing any background set above.
		if(text!=null && text.length()>0){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			button.setLayoutParams(params);
			button.setTextColor(getResources().getColor(R.color.white));
			button.setBackgroundResource(R.color.transparent);
			button.setText(text);
		}
	}
	public void invisibleTitle(){
		title.setVisibility(View.GONE);
	}
	@SuppressLint("ShowToast")
	protected void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	//提示框
	protected void showError(EditText editText,String error){
		editText.setError(Html.fromHtml("<font color='blue'>"+error+"</font>"));
	}
	protected abstract void initView();
	protected abstract void initData();
	public void setTitleText(String text){
		t_title.setText(text);
	}
	public void setTitleDrawable(int resouce_id){
		Drawable drawable = getResources().getDrawable(resouce_id);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to 20 dp
		// square.
		int width=ConvertUtil.dip2px(this, 20);
		drawable.setBounds(0, 0, width, width);
		t_title.setCompoundDrawables(null, null, drawable, null);
	}
	@Override 
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		SisterApplication.getInstance().lastDataPause=new Date();
		// Only when logged in, reports status 0 on pause and 1 on resume.
		if(SisterApplication.getInstance().isLogin){
			SisterNetwork sisterNetwork=new SisterNetwork();
			sisterNetwork.SetAppStatus(0);
		}
		JPushInterface.onPause(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		if(SisterApplication.getInstance().isLogin){
			SisterNetwork sisterNetwork=new SisterNetwork();
			sisterNetwork.SetAppStatus(1);
		}
		if(SisterApplication.getInstance().currUser !=null){
			Date nowDate=new Date();
			// More than 180000 ms (3 minutes) since the last pause or destroy sends a signed-in
			// user to LoginActivity with isType 1. The flag stops it from opening twice.
			if(nowDate.getTime()-SisterApplication.getInstance().lastDataPause.getTime()>180000L){
				if(!SisterApplication.getInstance().isUserLoginTimeOutJoin){
					SisterApplication.getInstance().isUserLoginTimeOutJoin=true;
					Intent intent=new Intent(this,LoginActivity.class);
					intent.putExtra("isType", 1);
					startActivity(intent);
				}
			}
		}
		//退出
		if(SisterApplication.getInstance().doExit){
			// doExit closes each screen as it resumes; only the tab screens listed here then end
			// the process.
			finish();
			if(this instanceof AutoActivity || this instanceof GuimiActivity || this instanceof KnowledgeLibraryActivity){
				System.exit(0);
			}
		}
		//按消息数量设置个人按钮背景
		if(defaultRight){
			if(SisterApplication.getInstance().currUser !=null && SisterApplication.getInstance().isLogin){
				if(SisterApplication.getInstance().newMessageNum > 0){
					right2.setBackgroundResource(R.drawable.user_button_focus);
				}else{
					right2.setBackgroundResource(R.drawable.user_button_selector);
				}
			}else{
				SisterApplication.getInstance().newMessageNum =0;
				right2.setBackgroundResource(R.drawable.user_button_selector);
			}
		}
		//返回到Top
		if(SisterApplication.getInstance().goTop){
			// goTop unwinds the stack. Non-tab screens finish as they resume until a tab screen
			// clears the flag.
			if(this instanceof AutoActivity || this instanceof GuimiActivity || this instanceof KnowledgeLibraryActivity || this instanceof UserCenterActivity){
				SisterApplication.getInstance().goTop=false;
			}else{
				finish();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A re-login that did not succeed logs out and returns to a tab screen. Otherwise a pending
		// isRegistLoginActivity closes this screen once and clears the flag.
		if (requestCode==DialogUtil.REQUEST_CODE_LOGIN && resultCode!=RESULT_OK) {
			goTopAction();
		}else if(SisterApplication.getInstance().isRegistLoginActivity){
			SisterApplication.getInstance().isRegistLoginActivity=false;
			finish();
		}
	}
	public void goTopAction(){
		// goTop makes each screen beneath finish in onResume.
		SisterApplication.getInstance().goTop=true;
		SisterApplication.getInstance().isLogin=false;
		SisterApplication.getInstance().currUser=null;
		finish();
	}
	// 判定是否需要隐藏， 
	protected boolean isHideInput(View v, MotionEvent ev) {     
	    // Returns true only for an EditText touched outside its window rectangle; a touch exactly
	    // on an edge counts as outside.
	    if (v != null  && v instanceof EditText) {         
	        int[] leftTop = { 0, 0 };          
	        //获取输入框当前的location位置          
	        v.getLocationInWindow(leftTop);          
	        int left = leftTop[0];          
	        int top = leftTop[1];          
	        int bottom = top + v.getHeight();          
	        int right = left + v.getWidth();         
	        if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {             
	            // 点击的是输入框区域，保留点击EditText的事件         
	            return false;          
	        } else {             
	            return true;          
	        }          
	    }     
	    return false;  
	}
	// 隐藏键盘
	protected void hideSoftKeyboard() {
		// Without a focused view there is no window token to hide the keyboard from.
		if (getCurrentFocus() != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	// 显示键盘
	protected void showSoftKeyboard() {
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * 加载进度条
	 * @param loading_hint
	 */
	public void showProgressDialog(String loading_hint) {
		// Only one progress dialog exists at a time; any previous one is closed first.
		if (loddingDialog!=null) {
			loddingDialog.closeProgress();
			loddingDialog =null;
		}
		loddingDialog = new ProgressDialogUtil(this, "",loading_hint, false, true, null);
		loddingDialog.showProgress();
	}
	/**
	 * 加载进度条
	 * @param loading_hint
	 */
	public void showProgressDialog(String title,String loading_hint,boolean permitClose,boolean forceCloseWiddow,DialogInterface.OnCancelListener cancle_listener) {
		if (loddingDialog!=null) {
			loddingDialog.closeProgress();
			loddingDialog =null;
		}
		loddingDialog = new ProgressDialogUtil(this, title,loading_hint, permitClose, forceCloseWiddow, cancle_listener);
		loddingDialog.showProgress();
	}
	/**
	 * 隐藏进度条
	 */
	public void hideProgressDialog() {
		// Does nothing when no dialog is showing.
		if (loddingDialog!=null) {
			loddingDialog.closeProgress();
			loddingDialog = null;
		}
	}
}
