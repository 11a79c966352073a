/*
 * Shows one entry's profile, loaded by the id in the launching intent: name, specialty, sex icon,
 * star rating, photo and evaluation list. The detail request is sent on creation and again,
 * without error toasts, on every restart; httpResponse parses the reply into brother and setValue
 * fills the views. From here the user can open a chat with the entry's user or, when the entry
 * allows it, open AssessActivity to rate it. The chat button is hidden when the entry belongs to
 * the current user.
 */
package com.app.sister.activity.guimi;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.adapter.guimi.AssessAdapter;
import com.app.sister.bean.guimi.Brother;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.CircleImageView;
import com.app.sister.view.StarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * @description 达人帮职业详情
 */
public class BrotherInfoActivity extends BaseActivity implements HttpResponseListener{

	/**
	 * Empty by default and used as-is when the intent carries no extras.
	 */
	private String id = "";
	private String uid = "";
	
	/**
	 * Null until the first successful detail reply; the chat button checks it before use.
	 */
	private Brother brother;
	
	private TextView t_name;
	private TextView t_good;
	private ImageView img_sex;
	private StarView r_assess;
	private CircleImageView img_icon;
	
	private ListView list_assess;
	private AssessAdapter adapter;
	
	private Button b_send;
	
	private RelativeLayout relative_main;
	
	private ImageView b_assess;
	
	/**
	 * Whether a failed detail request should toast its message; each getInfoHttp call sets it.
	 */
	private boolean showFault = true;
	
	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_brotherinfo);
		b_send = (Button)findViewById(R.id.b_send);
		t_name = (TextView)findViewById(R.id.t_name);
		t_good = (TextView)findViewById(R.id.t_good);
		img_sex = (ImageView)findViewById(R.id.img_sex);
		r_assess = (StarView)findViewById(R.id.r_assess);
		r_assess.setChange(false);
		img_icon = (CircleImageView)findViewById(R.id.img_icon);
		list_assess = (ListView)findViewById(R.id.list_assess);
		relative_main = (RelativeLayout)findViewById(R.id.relative_main);
		b_assess = (ImageView)findViewById(R.id.b_assess);
		
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			id = bundle.getString("id");
			uid = bundle.getString("uid");
		}
		// INVISIBLE keeps the button's space in the layout while hiding it from the entry's own
		// user.
		if (SisterApplication.getInstance().currUser != null && uid.equals(SisterApplication.getInstance().currUser.getUser_id())){
			b_send.setVisibility(View.INVISIBLE);
		}
		getInfoHttp(true);
		
		b_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not logged in opens the login screen; logged in but with no detail loaded yet
				// shows a toast instead of opening the chat.
				if (SisterApplication.getInstance().currUser != null && SisterApplication.getInstance().isLogin ){
					if (brother != null){
						Intent intent = new Intent();
						intent.setClass(BrotherInfoActivity.this, ChatActivity.class);
						intent.putExtra("id", brother.getUserID());
						intent.putExtra("name", brother.getNickName());
						startActivity(intent);
					}else{
						ToastUtil.showShotToast("不能进行评价");
					}
				}else{
					ActivityUtil.startActivity(BrotherInfoActivity.this, LoginActivity.class);
				}
			}
		});
		
		//去评价
		b_assess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BrotherInfoActivity.this, AssessActivity.class);
				intent.putExtra("id", brother.getBrotherID());
				startActivityForResult(intent, 123);
			}
		});
	}
	
	//获取数据
	public void getInfoHttp(boolean show){
		// The flag is passed to the request and also stored, so the reply handler knows whether to
		// toast errors.
		NetWorkCommon.GirlFriendCommon.findBrotherDetailByID(show, id, this);
		showFault = show;
	}
	
	public void initTitleView() {
		setTitleText("资料详情");
		setLeftDefault();
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.GET_BROTHER_INFO:
			if (code == HttpParam.RESPON_SUCCESS){
				brother = JsonUtil.json2Entity(data, Brother.class);
				setValue();
			}else if(code == HttpParam.RESPON_BAD_ID){
				goLogin();
			}else{
				if (showFault){
					ToastUtil.showShotToast(message);
				}
			}
			break;
		default:
			break;
		}
	}
	
	//设置
	public void setValue(){
		if (brother != null){
			t_name.setText(brother.getNickName());
			t_good.setText(brother.getSpecialty());
			// Sex 0 shows the women icon; any other value shows the men icon.
			if (brother.getSex() == 0){
				img_sex.setImageResource(R.drawable.gumi_chat_women);
			}else{
				img_sex.setImageResource(R.drawable.gumi_chat_men);
			}
			// The rate button is visible only when getIsPJ returns 1 and invisible for any other
			// value.
			if (brother.getIsPJ() == 1){
				b_assess.setVisibility(View.VISIBLE);
			}else{
				b_assess.setVisibility(View.INVISIBLE);
			}
			r_assess.setValue(brother.getEvaluation());
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisk(SisterApplication.getInstance().isCache)
					.showImageOnLoading(new ColorDrawable(0x22000000)) 
					.showImageOnFail(new ColorDrawable(0x22000000))
					.showImageForEmptyUri(new ColorDrawable(0x22000000))
					.showImageOnFail(R.drawable.icon_user_default_head)
					.showImageForEmptyUri(R.drawable.icon_user_default_head)
					.displayer(new FadeInBitmapDisplayer(100)).build();
			UniversalImageHelper.getInstance().displayImage(brother.getPhoto(), img_icon,
					options, new SimpleImageLoadingListener());
			// With no evaluation items the list keeps its previous adapter, if it has one.
			if (brother.getEvaluationItems() != null){
				adapter = new AssessAdapter(brother.getEvaluationItems(), this);
				list_assess.setAdapter(adapter);
			}
			// The main content is made visible only here, after a non-null entry has been parsed.
			relative_main.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen, for example after rating in AssessActivity, reloads the detail
		// with error toasts off.
		getInfoHttp(false);
	}
}
