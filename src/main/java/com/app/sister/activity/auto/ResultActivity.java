/*
 * Shows one assessment result passed in through intent extras and lets the user save it to their
 * account. initYao parses the result's JSON content into up to three collapsible sections (Chinese
 * medicine, hospital, Western medicine), and setVaule fills each section with title/content rows.
 * The three header rows work as an accordion driven by the shared status field, so at most one
 * section is open at a time. The save button either sends the save request at once or opens
 * LoginActivity first and sends it from onActivityResult. httpResponse reports the outcome and
 * clears the pending flag only on failure.
 */
package com.app.sister.activity.auto;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.auto.Hospital;
import com.app.sister.bean.auto.ResultInfo;
import com.app.sister.bean.auto.Yao;
import com.app.sister.bean.auto.YaoInfo;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;

import java.util.List;

import org.json.JSONObject;

public class ResultActivity extends BaseActivity implements HttpResponseListener{
	private TextView t_1,t_2,t_3,t_name;
	private LinearLayout relative_1,relative_2,relative_3;
	private RelativeLayout re_1,re_2,re_3;
	private ImageView img_1,img_2,img_3;
	private Button b_save;
	/**
	 * Parsed sections; each stays null when its key is missing from the result JSON.
	 */
	private Yao zhong,xi;
	private Hospital hospital;
	/**
	 * Read from the "result" extra in initData; its content feeds initYao and its ID is sent with
	 * the save request.
	 */
	private ResultInfo result;
	/**
	 * Which section is open: 0 means all collapsed, 1 is re_1/relative_1, 2 is re_2/relative_2
	 * (hospital), 3 is re_3/relative_3 (Western medicine).
	 */
	private int status=0;
	/**
	 * Taken from the "id" extra and sent with the result ID when saving.
	 */
	private String optionsId="";
	/**
	 * Set only when the save button sends the user to log in, so onActivityResult knows to retry
	 * the save afterwards.
	 */
	private boolean doSave=false;
	/**
	 * show1 and show2 default to true and can be turned off by extras of the same names.
	 */
	private boolean show1=true;
	private boolean show2=true;
	/**
	 * Both sizes are applied in dip units to the title and content text of each row.
	 */
	private int bigSize=16;
	private int smallSize=14;
	
	/**
	 * initData writes into t_name and the section views found here, so this must run before
	 * initData.
	 */
	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_result);
		t_1=(TextView) findViewById(R.id.t_1);
		t_2=(TextView) findViewById(R.id.t_2);
		t_3=(TextView) findViewById(R.id.t_3);
		
		t_name=(TextView) findViewById(R.id.t_name);
		
		relative_2=(LinearLayout) findViewById(R.id.relative_2);
		relative_1=(LinearLayout) findViewById(R.id.relative_1);
		relative_3=(LinearLayout) findViewById(R.id.relative_3);
		
		re_1=(RelativeLayout) findViewById(R.id.re_1);
		re_2=(RelativeLayout) findViewById(R.id.re_2);
		re_3=(RelativeLayout) findViewById(R.id.re_3);
		
		img_1=(ImageView) findViewById(R.id.img_1);
		img_2=(ImageView) findViewById(R.id.img_2);
		img_3=(ImageView) findViewById(R.id.img_3);
		b_save=(Button) findViewById(R.id.b_save);
		
	}
	
	public void initYao(){
		// A null content string leaves all three sections hidden.
		if(result.getResultContent()!=null){
			try {
				JSONObject json=new JSONObject(result.getResultContent());
				JSONObject zhongJson=json.optJSONObject("ZHMedicineInfo");
				if(zhongJson!=null){
					zhong=JsonUtil.json2Entity(zhongJson.toString(), Yao.class);
					// A section's header is shown and titled only when its list has at least one
					// entry; an empty list leaves it hidden even if its JSON object exists.
					if(zhong.getDescList()!=null&&zhong.getDescList().size()>0){
						setVaule(relative_1,zhong.getDescList());
						re_1.setVisibility(View.VISIBLE);
						t_1.setText("中药（"+zhong.getMedicineName()+"）");
					}
				}
				
				JSONObject xiJson=json.optJSONObject("ENMedicineInfo");
				if(xiJson!=null){
					xi=JsonUtil.json2Entity(xiJson.toString(), Yao.class);
					if(xi.getDescList()!=null&&xi.getDescList().size()>0){
						setVaule(relative_3,xi.getDescList());
						re_3.setVisibility(View.VISIBLE);
						t_3.setText("西药（"+xi.getMedicineName()+"）");
					}
				}
				
				JSONObject ho=json.optJSONObject("HospitalInfo");
				if(ho!=null){
					hospital=JsonUtil.json2Entity(ho.toString(), Hospital.class);
					if(hospital.getDescList()!=null&&hospital.getDescList().size()>0){
						setVaule(relative_2,hospital.getDescList());
						re_2.setVisibility(View.VISIBLE);
						t_2.setText("医院攻略（"+hospital.getHospitalName()+"）");
					}
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Appends one horizontal row per entry to the given container, with the title plus ":"
	 * followed by the grey content text; a null list adds nothing, and calling twice on the same
	 * container duplicates the rows.
	 */
	public void setVaule(LinearLayout relative,List<YaoInfo> infos){
		if(infos!=null){
			for(int i=0;i<infos.size();i++){
				YaoInfo info=infos.get(i);
				LinearLayout linear=new LinearLayout(this);
				linear.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linear.setLayoutParams(params);
				
				TextView t_1=new TextView(this);
				t_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bigSize);
				t_1.setText(info.getItemTitle()+":");
				
				TextView t_2=new TextView(this);
				t_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallSize);
				t_2.setText(info.getItemContent());
				t_2.setTextColor(getResources().getColor(R.color.text_grey));
				
				linear.addView(t_1);
				linear.addView(t_2);
				
				relative.addView(linear);
			}
		}
	}
	
	@Override
	protected void initData() {
		// With no extras, result and optionsId keep their defaults and both show flags stay true.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			result=(ResultInfo) bundle.getSerializable("result");
			optionsId=bundle.getString("id");
			// result is dereferenced as soon as a bundle exists, so any caller that passes extras
			// must include "result".
			t_name.setText(result.getResultName());
			initYao();
			show1=bundle.getBoolean("show1",true);
			show2=bundle.getBoolean("show2",true);
		}
		
		// When show1 is false the save button is hidden (it still takes space) and the default
		// left button is used instead.
		if(show1){
			setLeftButton("＜首页", 0, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}else{
			b_save.setVisibility(View.INVISIBLE);
			setLeftDefault();
		}
		
		if(!show2){
			setRight2Miss();
		}
		
		
		// Each header toggles its own section and closes the others. Example: with status 1,
		// tapping re_2 opens relative_2, closes relative_1 and sets status 2; tapping re_2 again
		// closes everything and resets status to 0.
		re_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(status==1){
					relative_1.setVisibility(View.GONE);
					relative_2.setVisibility(View.GONE);
					relative_3.setVisibility(View.GONE);
					re_1.setBackgroundResource(R.drawable.guimi_bg);
					re_2.setBackgroundResource(R.drawable.guimi_bg);
					re_3.setBackgroundResource(R.drawable.guimi_bg);
					
					img_1.setImageResource(R.drawable.arrow_down);
					img_2.setImageResource(R.drawable.arrow_down);
					img_3.setImageResource(R.drawable.arrow_down);
					status=0;
				}else{
					relative_1.setVisibility(View.VISIBLE);
					relative_2.setVisibility(View.GONE);
					relative_3.setVisibility(View.GONE);
					re_1.setBackgroundResource(R.drawable.auto_top);
					re_2.setBackgroundResource(R.drawable.guimi_bg);
					re_3.setBackgroundResource(R.drawable.guimi_bg);
					
					img_1.setImageResource(R.drawable.arrow_up);
					img_2.setImageResource(R.drawable.arrow_down);
					img_3.setImageResource(R.drawable.arrow_down);
					status=1;
				}
			}
		});
		
		re_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(status==2){
					relative_1.setVisibility(View.GONE);
					relative_2.setVisibility(View.GONE);
					relative_3.setVisibility(View.GONE);
					re_1.setBackgroundResource(R.drawable.guimi_bg);
					re_2.setBackgroundResource(R.drawable.guimi_bg);
					re_3.setBackgroundResource(R.drawable.guimi_bg);
					
					img_1.setImageResource(R.drawable.arrow_down);
					img_2.setImageResource(R.drawable.arrow_down);
					img_3.setImageResource(R.drawable.arrow_down);
					status=0;
				}else{
					relative_1.setVisibility(View.GONE);
					relative_2.setVisibility(View.VISIBLE);
					relative_3.setVisibility(View.GONE);
					
					re_1.setBackgroundResource(R.drawable.guimi_bg);
					re_2.setBackgroundResource(R.drawable.auto_top);
					re_3.setBackgroundResource(R.drawable.guimi_bg);
					
					img_1.setImageResource(R.drawable.arrow_down);
					img_2.setImageResource(R.drawable.arrow_up);
					img_3.setImageResource(R.drawable.arrow_down);
					status=2;
				}
			}
		});
		
		re_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(status==3){
					relative_1.setVisibility(View.GONE);
					relative_2.setVisibility(View.GONE);
					relative_3.setVisibility(View.GONE);
					re_1.setBackgroundResource(R.drawable.guimi_bg);
					re_2.setBackgroundResource(R.drawable.guimi_bg);
					re_3.setBackgroundResource(R.drawable.guimi_bg);
					
					img_1.setImageResource(R.drawable.arrow_down);
					img_2.setImageResource(R.drawable.arrow_down);
					img_3.setImageResource(R.drawable.arrow_down);
					status=0;
				}else{
					relative_1.setVisibility(View.GONE);
					relative_2.setVisibility(View.GONE);
					relative_3.setVisibility(View.VISIBLE);
					
					re_1.setBackgroundResource(R.drawable.guimi_bg);
					re_2.setBackgroundResource(R.drawable.guimi_bg);
					re_3.setBackgroundResource(R.drawable.auto_top);
					
					img_1.setImageResource(R.drawable.arrow_down);
					img_2.setImageResource(R.drawable.arrow_down);
					img_3.setImageResource(R.drawable.arrow_up);
					status=3;
				}
			}
		});
		
		
		b_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isSaveloading blocks a second request while one is pending. It is set wherever a
				// save is sent and cleared only by failure responses.
				if(Util.isFastDoubleClick()||isSaveloading){
					return;
				}
				excuteLogHttp(2);
				// A user without a current login is sent to LoginActivity first; doSave makes the
				// request go out once they return.
				if(SisterApplication.getInstance().currUser==null||!SisterApplication.getInstance().isLogin){
					doSave=true;
					Intent intent=new Intent();
					intent.setClass(ResultActivity.this, LoginActivity.class);
					// The request code is not checked in onActivityResult; only doSave decides
					// whether a save follows.
					startActivityForResult(intent, 385);
				}else{
					isSaveloading=true;
					NetWorkCommon.DiagnosisCommon.saveDiagnosisResult(optionsId, result.getResultID(), ResultActivity.this);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// doSave is cleared whether or not login succeeded, so a cancelled login does not cause a
		// later, unexpected save.
		if(doSave){
			if(SisterApplication.getInstance().currUser!=null&&SisterApplication.getInstance().isLogin){
				isSaveloading=true;
				NetWorkCommon.DiagnosisCommon.saveDiagnosisResult(optionsId, result.getResultID(), this);
			}
				
			doSave=false;
		}
	}
	
	public void initTitleView() {
		setTitleText("评估结果");
	}

	private boolean isSaveloading=false;
	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		// Only SAVE_RESULT is handled; responses with any other id are ignored.
		case HttpParam.ID.SAVE_RESULT:
			// On success isSaveloading stays true and the button is removed, so no second save can
			// be sent from this screen.
			if(code == HttpParam.RESPON_SUCCESS){
				ToastUtil.showShotToast("结果已保存到个人中心健康档案");
				b_save.setClickable(false);
				b_save.setVisibility(View.GONE);
			}else if(code == HttpParam.RESPON_BAD_ID){
				isSaveloading=false;
				DialogUtil.showLoginDialog(this, message);
			}else {
				isSaveloading=false;
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}

	
}
