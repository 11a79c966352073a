/*
 * Entry screen for the pregnancy self-check, using the same 2x2 flower grid and cloud row. The two
 * top tiles, labelled with time ranges, both open OptionsActivity with the option list and root
 * key "fk". The bottom two tiles have no text and are not clickable. At the end of addView the
 * options are read from the local database, and relative_main is made visible when a model is
 * found. httpResponse also accepts a GetOptions reply and appends its options to the same list.
 */
package com.app.sister.activity.auto;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.bean.auto.DiagnosisOutDto;
import com.app.sister.bean.auto.Options;
import com.app.sister.bean.auto.OptionsDB;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.sqldb.DBHelper;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.Flower;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 怀孕自测
 */
public class PregnantActivity extends BaseActivity implements
		HttpResponseListener {

	private RelativeLayout relative_main;
	private LinearLayout linear_inside;
	private int inside_w, inside_h, inside_l, margin;
	private Flower b1;
	private Flower b2;
	private Flower b3;
	private Flower b4;
	/**
	 * Starts empty, so a tap made before loading passes an empty list. getOptionHttp replaces this
	 * reference and httpResponse appends to it.
	 */
	private List<Options> optionsList = new ArrayList<Options>();
	private DBHelper dbHelper;
	/**
	 * Shown in the title bar and passed on as OptionsActivity's title.
	 */
	private String title = "怀孕自诊";

	@Override
	protected void initView() {
		margin = 50;
		initTitleView();
		addContent(R.layout.activity_akey);
		// Must exist before addView, because addView ends by reading the database.
		dbHelper = new DBHelper(this);
		relative_main = (RelativeLayout) findViewById(R.id.relative_main);
		addView();
	}

	/**
	 * Nothing to do here, because loading happens at the end of addView.
	 */
	@Override
	protected void initData() {
	}

	// 添加图片
	public void addView() {
		margin = ConvertUtil.dip2px(this, margin);
		int screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		inside_w = this.getWindowManager().getDefaultDisplay().getWidth()
				- (margin * 2);
		inside_h = screenHeight - (margin * 2);
		if (inside_h / (float) inside_w > (1.5)) {
			inside_l = inside_w / 2;
		} else {
			inside_l = Math.round(inside_h / 3.0F);
		}
		linear_inside = new LinearLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		linear_inside.setOrientation(LinearLayout.VERTICAL);
		linear_inside.setLayoutParams(params);
		relative_main.addView(linear_inside);

		LinearLayout linear_1 = new LinearLayout(this);
		LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(
				inside_l * 2, inside_l);
		linear_1.setOrientation(LinearLayout.HORIZONTAL);
		linear_1.setLayoutParams(params_1);
		b1 = new Flower(this, 1);
		// The listener reads optionsList at tap time, so it sends whichever list has been loaded
		// by then.
		b1.setAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PregnantActivity.this, OptionsActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("options", (Serializable) optionsList);
				// Root node id. OptionsActivity first shows the children of "fk".
				intent.putExtra("key", "fk");
				startActivity(intent);
				// Finishing after launch removes this screen from the back stack.
				PregnantActivity.this.finish();
			}
		});
		LinearLayout.LayoutParams b_1 = new LinearLayout.LayoutParams(inside_l,
				inside_l);
		b1.setLayout(b_1);
		b1.setTextInfo("两天内");
		b1.setBackgroundResource(R.drawable.flower1_selector);
		linear_1.addView(b1);
		b2 = new Flower(this, 2);
		// Same action as b1: both time ranges lead into the same question tree.
		b2.setAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PregnantActivity.this, OptionsActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("options", (Serializable) optionsList);
				intent.putExtra("key", "fk");
				startActivity(intent);
				PregnantActivity.this.finish();
			}
		});
		b2.setTextInfo("一周以上");
		LinearLayout.LayoutParams b_2 = new LinearLayout.LayoutParams(inside_l,
				inside_l);
		b2.setLayout(b_2);
		b2.setBackgroundResource(R.drawable.flower2_selector);
		linear_1.addView(b2);
		linear_inside.addView(linear_1);

		LinearLayout linear_2 = new LinearLayout(this);
		LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(
				inside_l * 2, inside_l);
		linear_2.setOrientation(LinearLayout.HORIZONTAL);
		linear_2.setLayoutParams(params_2);
		b3 = new Flower(this, 3);
		// The lower tiles are decoration and never respond to taps.
		b3.setClick(false);
		LinearLayout.LayoutParams b_3 = new LinearLayout.LayoutParams(inside_l,
				inside_l);
		b3.setLayout(b_3);
		b3.setBackgroundResource(R.drawable.flower3_selector);
		linear_2.addView(b3);
		b4 = new Flower(this, 4);
		b4.setClick(false);
		LinearLayout.LayoutParams b_4 = new LinearLayout.LayoutParams(inside_l,
				inside_l);
		b4.setLayout(b_4);
		b4.setBackgroundResource(R.drawable.flower4_selector);
		linear_2.addView(b4);
		linear_inside.addView(linear_2);

		LinearLayout linear_3 = new LinearLayout(this);
		LinearLayout.LayoutParams params_3 = new LinearLayout.LayoutParams(
				inside_l * 2, inside_l);
		linear_3.setOrientation(LinearLayout.HORIZONTAL);
		linear_3.setLayoutParams(params_3);
		// Plain Buttons used only to show the cloud backgrounds.
		Button b5 = new Button(this);
		LinearLayout.LayoutParams b_5 = new LinearLayout.LayoutParams(inside_l,
				inside_l);
		b5.setLayoutParams(b_5);
		b5.setBackgroundResource(R.drawable.cloud_01);
		linear_3.addView(b5);
		Button b6 = new Button(this);
		LinearLayout.LayoutParams b_6 = new LinearLayout.LayoutParams(inside_l,
				inside_l);
		b6.setLayoutParams(b_6);
		b6.setBackgroundResource(R.drawable.cloud_02);
		linear_3.addView(b6);
		linear_inside.addView(linear_3);
		// Runs last, after relative_main has been found in initView.
		getOptionHttp();
	}

	public void initTitleView() {
		setTitleText(title);
		setLeftMiss();
		setRightButton2("   放弃", 0, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(PregnantActivity.this,
						HomeActivity.class));
			}
		});
	}

	// 从本地数据库读取自诊选项
	public void getOptionHttp() {
		// The connection is closed as soon as the single read is done.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		OptionsDB optionsDB = new OptionsDB();
		DiagnosisOutDto tempDiagnosisModel = optionsDB.getSelfDiagnosis(db);
		db.close();
		// With no stored model, optionsList stays empty and relative_main keeps the visibility set
		// by the layout.
		if (tempDiagnosisModel != null) {
			// Replaces the list reference rather than copying into the existing list.
			optionsList = tempDiagnosisModel.getList();
			relative_main.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void httpResponse(String json, int code, String message,
			boolean islast, int id) {
		// Only GetOptions is handled; every other response is ignored.
		switch (id) {
		case HttpParam.ID.GetOptions:
			if (code == HttpParam.RESPON_SUCCESS) {
				// Appends instead of replacing, so options already loaded from the database stay
				// in the list.
				optionsList.addAll(JsonUtil.json2Entity(json,
						new TypeToken<List<Options>>() {
						}));
				relative_main.setVisibility(View.VISIBLE);
			} else {
				// On failure the server's message is shown and the list is left unchanged.
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
}
