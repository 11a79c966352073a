/*
 * Lets a logged-in user view and edit their profile: nickname, age, city, constellation and
 * specialty. initView builds the form and initData requests the current profile, which
 * httpResponse copies into the fields. City comes back from a separate chooser activity through
 * onActivityResult, and constellation comes from a popup list; both keep a visible name and a
 * separate id view. Saving checks nickname and age, sends every field, and on success returns
 * RESULT_OK with "isSaved" and closes. onResume closes the screen whenever the application reports
 * the user as logged out.
 */
package com.app.sister.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.user.JsonUserInfo;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.PopupWindowUtil;
import com.app.sister.util.ToastUtil;

import java.util.ArrayList;

/**
 * 功能描述：编辑个人资料
 */
public class UserMyProfileEditActivity extends BaseActivity implements View.OnClickListener,HttpResponseListener{

	private String LOGTAG = UserMyProfileEditActivity.class.getSimpleName();
	
	/**
	 * Static reference to the current instance, set in initView; it is used as the context for
	 * popups, page jumps and login dialogs.
	 */
	private static UserMyProfileEditActivity mContext=null;
	
	private LinearLayout linearLayout_nickname;			// 昵称
	private LinearLayout linearLayout_age;				// 年龄
	private LinearLayout linearLayout_city;				// 所在城市
	private LinearLayout linearLayout_constellatory;	// 星座
	private LinearLayout linearLayout_skill;			// 专长
	
	private TextView textView_nickname,textView_age,textView_city,textView_constellatory,textView_skill;
	/**
	 * These views hold the city and constellation ids beside their display names, so opt_save can
	 * send both the name and the id.
	 */
	private TextView textView_city_id,textView_constellatory_id;
	private EditText editText_nickname,editText_age,editText_skill;
	
	private ScrollView root_parent;
	
	/**
	 * Used only to match the city chooser's result in onActivityResult.
	 */
	private static final int REQUEST_CODE_CHOOSE_CITY = 0x65;
	
	/**
	 * Last profile received from the server, assigned in opt_update_userInfo.
	 */
	JsonUserInfo userInfoModel;

	@Override
	protected void initView() {
		// Assigned before anything else so later popups and jumps have a context.
		mContext = UserMyProfileEditActivity.this;
		initTitleView();
		addContent(R.layout.activity_user_myprofile_edit);
		
		linearLayout_nickname = (LinearLayout) findViewById(R.id.linearLayout_nickname);
		linearLayout_age = (LinearLayout) findViewById(R.id.linearLayout_age);
		linearLayout_city = (LinearLayout) findViewById(R.id.linearLayout_city);
		linearLayout_constellatory = (LinearLayout) findViewById(R.id.linearLayout_constellatory);
		linearLayout_skill = (LinearLayout) findViewById(R.id.linearLayout_skill);
		
		textView_nickname = (TextView) findViewById(R.id.textView_nickname);
		editText_nickname = (EditText) findViewById(R.id.editText_nickname);
		textView_age = (TextView) findViewById(R.id.textView_age);
		editText_age = (EditText) findViewById(R.id.editText_age);
		textView_city = (TextView) findViewById(R.id.textView_city);
		textView_city_id = (TextView) findViewById(R.id.textView_city_id);
		textView_constellatory = (TextView) findViewById(R.id.textView_constellatory);
		textView_constellatory_id = (TextView) findViewById(R.id.textView_constellatory_id);
		textView_skill = (TextView) findViewById(R.id.textView_skill);
		editText_skill = (EditText) findViewById(R.id.editText_skill);
		
		root_parent = (ScrollView) findViewById(R.id.root_parent);
		
		// 事件监听器
		linearLayout_nickname.setOnClickListener(this);
		linearLayout_age.setOnClickListener(this);
		linearLayout_city.setOnClickListener(this);
		linearLayout_constellatory.setOnClickListener(this);
		linearLayout_skill.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The profile is fetched only when logged in; the reply arrives in httpResponse under
		// USER_GET_INFO.
		boolean login_flag = SisterApplication.getInstance().isLogin;
		if(login_flag){
			LogUtil.i(LOGTAG, "用户已登录");
			// 获取基本用户信息
			NetWorkCommon.UsersCommon.findUserInfoByID(this);
		}
	}

	public void initTitleView() {
		setTitleText("我的资料");
		setLeftDefault();
		// The save button is reported in onClick with the id btn_right2.
		setRightButton2("    保存", R.drawable.shape_rect_solid, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearLayout_city:
				opt_edit_detail(2);
				break;
			// 选择星座
			case R.id.linearLayout_constellatory:
				opt_choose_constellatory();
				break;
			case R.id.btn_right2:
				opt_save();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 
	 * 方法功能描述：打开详细编辑，根据类型判断
	 * <br> void
	 * <br> 输入参数描述：int type 
	 */
	private void opt_edit_detail(int type){
		LogUtil.i(LOGTAG, "opt_edit_detail() called!");
		// In the shown code this is only called with type 2; cases 0, 1 and 3 open an edit popup
		// on the matching text view.
		switch (type) {
			// 编辑昵称  0
			case 0:
				PopupWindowUtil.editPopupwindow(mContext, "昵称",root_parent, textView_nickname);
				break;
			// 编辑年龄  1
			case 1:
				PopupWindowUtil.editPopupwindow(mContext, "年龄",root_parent, textView_age);
				break;
			// 编辑城市  2
			case 2:
				// Passes the request code so the chosen region is delivered to onActivityResult.
				ActivityUtil.jumpToPage(UserMyProfileEditActivity.mContext, UserMyProfileChooseCityActivity.class, null, true, REQUEST_CODE_CHOOSE_CITY, false);
				break;
			// 编辑专长  3
			case 3:
				PopupWindowUtil.editPopupwindow(mContext, "爱好",root_parent, textView_skill);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 
	 * 方法功能描述：保存用户资料
	 * <br> void
	 * <br> 输入参数描述： 
	 */
	private void opt_save(){
		LogUtil.i(LOGTAG, "保存用户资料");
		String NickName = editText_nickname.getText().toString();
		// Only a minimum length is enforced, after trimming: "  ab " trims to "ab", length 2, and
		// is rejected, while "abc" passes. The untrimmed text is what gets sent.
		if(NickName.trim().length()<3){
			ToastUtil.showShotToast("请输入3-8个字符");
		}else{
			String str_age = editText_age.getText().toString();
			// Age is only checked for being non-blank; its content is sent as typed.
			if(str_age.trim().length() == 0){
				ToastUtil.showShotToast("请输入您的年龄");
			}else{
				// City and constellation come from text views filled by the chooser, the popup or
				// the loaded profile, and may be empty strings.
				String FullCityName = textView_city.getText().toString();
				String CityID = textView_city_id.getText().toString();
				String ConstellationName = textView_constellatory.getText().toString();
				String ConstellationID = textView_constellatory_id.getText().toString();
				String Specialty = editText_skill.getText().toString();
				// The outcome arrives in httpResponse under USER_UPDATE_INFO.
				NetWorkCommon.UsersCommon.updateUserInfo(NickName, str_age, FullCityName, CityID, ConstellationName, ConstellationID,Specialty, this);
			}
		}
	}
	
	/**
	 * 
	 * 方法功能描述：选择星座
	 * <br> void
	 * <br> 输入参数描述： 
	 */
	private void opt_choose_constellatory(){
		LogUtil.i(LOGTAG, "opt_choose_constellatory() called!");
		// 切换功能
		ArrayList<String> data_list=new ArrayList<String>();
		String[] funcs  = getResources().getStringArray(R.array.string_array_constellatory);
		for(String str:funcs){
			data_list.add(str);
		}
		PopupWindowUtil.ChoosePopupwindow(mContext, "选择星座", root_parent, textView_constellatory,textView_constellatory_id, data_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the city chooser or a login dialog, so a
		// logout anywhere closes this screen.
		boolean login_flag = SisterApplication.getInstance().isLogin;
		if(!login_flag){
			LogUtil.i(LOGTAG, "用户未登录");
			finish();
		}
	}
	
	/**
	 * 
	 * 方法功能描述：刷新用户个人资料
	 * <br> void
	 * <br> 输入参数描述：JsonUserInfo user 
	 */
	private void opt_update_userInfo(JsonUserInfo user){
		userInfoModel = user;
		// 昵称
		textView_nickname.setText(user.getNickName()==null?"":user.getNickName());
		editText_nickname.setText(user.getNickName()==null?"":user.getNickName());
		// 年龄
		textView_age.setText(user.getAge()==null?"":user.getAge());
		editText_age.setText(user.getAge()==null?"":user.getAge());
		// 城市列表
		textView_city.setText(user.getFullCityName()==null?"":user.getFullCityName());
		textView_city_id.setText(user.getCityID()==null?"":user.getCityID());
		textView_constellatory.setText(user.getConstellationName()==null?"":user.getConstellationName());
		textView_constellatory_id.setText(user.getConstellationID()==null?"":user.getConstellationID());
		// 用户专长
		textView_skill.setText(user.getSpecialty()==null?"":user.getSpecialty());
		editText_skill.setText(user.getSpecialty()==null?"":user.getSpecialty());
	}
	
	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
			// 用户基本信息更新   107
			case HttpParam.ID.USER_UPDATE_INFO:
				if (code == HttpParam.RESPON_SUCCESS) {
					LogUtil.i(LOGTAG, "用户基本信息更新成功，结果为："+data);
					ToastUtil.showShotToast("修改成功");
					Intent intent = new Intent();
					// The caller can read "isSaved" to know the profile changed.
					intent.putExtra("isSaved", true);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					//登录失败
					if(code == HttpParam.RESPON_BAD_ID){
						LogUtil.i(LOGTAG, message);
						DialogUtil.showLoginDialog(mContext, message);
					}else{
						ToastUtil.showShotToast(message);
						LogUtil.i(LOGTAG, "用户基本信息更新失败，结果为："+data);
					}
				}
				break;
			// 用户基本信息获取  108
			case HttpParam.ID.USER_GET_INFO:
				if (code == HttpParam.RESPON_SUCCESS) {
					LogUtil.i(LOGTAG, "用户信息获取成功，结果为："+data);
					// The raw JSON reply is turned into a JsonUserInfo and copied into the form.
					JsonUserInfo user = JsonUtil.json2Entity(data,JsonUserInfo.class );
					opt_update_userInfo(user);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择城市
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_CHOOSE_CITY:
					// The chooser must put "RegionName" and "RegionID" in the result extras; the
					// name fills the visible view and the id the hidden one.
					String RegionName = data.getExtras().getString("RegionName");
					String RegionID = data.getExtras().getString("RegionID");
					textView_city.setText(RegionName);
					textView_city_id.setText(RegionID);
					
					break;
				default:
					break;
			}
		}
	}
	
	
}
