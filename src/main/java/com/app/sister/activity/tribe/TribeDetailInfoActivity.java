/*
 * Shows a tribe's card and lets the user join or leave it. initData requests the card for the
 * TribeID extra; the reply fills model and bindTribeInfo shows its fields and picks the buttons:
 * join or full for non-members, exit for members, and an edit action in place of exit when
 * userType is 1. The join and exit clicks read model, change the state through setJoin before
 * their request, and httpResponse calls setJoin again to put it back when a request fails.
 */
package com.app.sister.activity.tribe;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.guimi.TribeOutDtoModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class TribeDetailInfoActivity extends BaseActivity implements HttpResponseListener {
	private Context mContext;
	private Button button_tribejosin, button_tribeexis;
	private TextView textview_tribedetailname, textview_tribetype, textview_tribenickname, textview_usercount, textview_topicnumber, textview_createtime, textview_tribeinfo;

	private RoundAngleImageView imageview_photo;
	/**
	 * Taken from the launching intent and used both for the card request and for the edit page.
	 */
	private String TribeID;
	private TribeOutDtoModel model;

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {

		switch (id) {
		case HttpParam.ID.TRIBES_GETTRIBECARD:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					model = JsonUtil.json2Entity(data, TribeOutDtoModel.class);
					bindTribeInfo();
				} catch (Exception e) {
					ToastUtil.showShotToast("网络连接失败");
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		// The UI and the cached group count were already changed on click. A failure shows a
		// toast and puts that state back.
		case HttpParam.ID.TRIBES_EXITTRIBE://退出部落
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("退出成功");
			}else{
				ToastUtil.showShotToast(message);
				setJoin(1);
			} 
			
			break;
		case HttpParam.ID.JOINTRIBE://加入部落
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// A success code whose body parses to null is still handled as a failed join,
					// so the state is put back.
					TribeOutDtoModel insertModel = JsonUtil.json2Entity(data, TribeOutDtoModel.class);
					if (insertModel == null) {
						ToastUtil.showShotToast(message);
						setJoin(0);
						return;
					}
					ToastUtil.showShotToast("加入成功");
				} catch (Exception e) {
					ToastUtil.showShotToast("网络连接失败");
					setJoin(0);
				}
			}else {
				ToastUtil.showShotToast(message);
				setJoin(0);
			} 
			
			break;


		}

	}

	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_tribedetail);
		mContext = this;
		TribeID = getIntent().getStringExtra("TribeID");
		initTitleView();
		button_tribejosin = (Button) findViewById(R.id.button_tribejosin);
		button_tribeexis = (Button) findViewById(R.id.button_tribeexis);
		textview_tribedetailname = (TextView) findViewById(R.id.textview_tribedetailname);
		textview_tribetype = (TextView) findViewById(R.id.textview_tribetype);
		textview_tribenickname = (TextView) findViewById(R.id.textview_tribenickname);
		textview_usercount = (TextView) findViewById(R.id.textview_usercount);
		textview_topicnumber = (TextView) findViewById(R.id.textview_topicnumber);
		textview_createtime = (TextView) findViewById(R.id.textview_createtime);
		textview_tribeinfo = (TextView) findViewById(R.id.textview_tribeinfo);
		imageview_photo = (RoundAngleImageView) findViewById(R.id.imageview_photo);

		button_tribejosin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (model.getIsJoin() == 0) {
					// Joining needs a login and a free place; at 50 of 50 members the click does
					// nothing, matching the full label bindTribeInfo shows.
					if (SisterApplication.getInstance().isLogin && model.getUsersCount() < model.getMaxUsers()) {// 部落人数
						if(Util.isFastDoubleClick())return;
						// The UI, the model and the cached group count are all updated before the
						// request goes out. A failed response reverts them.
						setJoin(1);
						NetWorkCommon.TribeCommon.joinTribe(model.getTribeID(), TribeDetailInfoActivity.this);
						
					}
				}
			}
		});
		button_tribeexis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit is only sent while the model says the user is a member.
				if(model.getIsJoin()==1){
					setJoin(0);
					NetWorkCommon.TribeCommon.exitTribe(model.getTribeID(), TribeDetailInfoActivity.this);
				}
			}
		});
	}
	/**
	 * Sets the join state, moves the cached group count one up or down with it and shows the
	 * matching button. The clicks call it before their request, and a failed reply calls it again
	 * to put the state back.
	 */
	private void setJoin(int isJoin) {
		model.setIsJoin(isJoin);
		int groupCount = SisterApplication.getInstance().currUser.getGroupCount();
		SisterApplication.getInstance().currUser.setGroupCount(isJoin == 1 ? groupCount + 1 : groupCount - 1);
		button_tribejosin.setVisibility(isJoin == 1 ? View.GONE : View.VISIBLE);
		button_tribeexis.setVisibility(isJoin == 1 ? View.VISIBLE : View.GONE);
	}
	private void initTitleView() {
		setTitleText("部落名片");
		setLeftDefault();
	}
	private void bindTribeInfo() {
		textview_tribedetailname.setText(model.getName());
		textview_tribetype.setText("类别：" + model.getCategoryName());
		textview_tribenickname.setText(model.getNickName());
		// Shown as members over capacity, e.g. "12/50".
		textview_usercount.setText(model.getUsersCount() + "/" + model.getMaxUsers());
		textview_topicnumber.setText(String.valueOf(model.getTopicsCount()));
		textview_createtime.setText(SisterCommon.getDateStr(SisterCommon.getStringDateC(model.getCreateTime())));
		textview_tribeinfo.setText(model.getIntro());

		// The default head image shows when the URL is empty or loading fails, and disk caching
		// follows the app-wide setting.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(SisterApplication.getInstance().isCache).showImageOnFail(R.drawable.icon_user_default_head)
				.showImageForEmptyUri(R.drawable.icon_user_default_head).build();
		UniversalImageHelper.getInstance().displayImage(model.getImageUrl(), imageview_photo, options, new SimpleImageLoadingListener());
		
		
		if(model.getIsJoin()==1){//已加入部落
			button_tribejosin.setVisibility(View.GONE);
			button_tribeexis.setVisibility(View.VISIBLE);
			// A userType of 1 hides exit and shows an edit action that opens TribeEditActivity for
			// the same tribe.
			if(model.getUserType()==1){
				//管理员
				button_tribeexis.setVisibility(View.GONE);
				setRightButton2("编辑", 0, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ActivityUtil.startActivity(mContext, TribeEditActivity.class,
								"TribeID", TribeID);
					}
				});
			}else{
				setRight2Miss();
			}
		}else {//未加入部落
			// A full tribe keeps the join button visible but shows the inactive style and the full
			// text.
			if (model.getUsersCount() >= model.getMaxUsers()) {
				button_tribejosin.setBackgroundResource(R.drawable.tribe_button_notclick);
				button_tribejosin.setText(R.string.tribe_tribecard_full);
			} else {
				button_tribejosin.setBackgroundResource(R.drawable.tribe_button_save);
				button_tribejosin.setText(R.string.tribe_tribecard_applytribe);
			}
			button_tribejosin.setVisibility(View.VISIBLE);
			button_tribeexis.setVisibility(View.GONE);

		}

	}

	@Override
	protected void initData() {
		NetWorkCommon.TribeCommon.findTribeInfo(TribeID, this);
	}
}
