/*
 * Builds the one-key self-diagnosis start screen, a centered grid of three rows: two tappable
 * flower tiles, two inert flower tiles and two cloud images. After the grid is built,
 * getOptionHttp loads the cached diagnosis options from SQLite and then always asks the server for
 * options, sending the cached version or an empty string. httpResponse fills the option list only
 * when there was no cache, and on every non-"null" success replaces the stored row inside a
 * transaction. The first flower opens BodyActivity and the second opens OptionsActivity; each
 * passes the option list as an extra and then finishes this screen.
 */
package com.app.sister.activity.auto;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.bean.auto.DiagnosisOutDto;
import com.app.sister.bean.auto.Options;
import com.app.sister.bean.auto.OptionsDB;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.sqldb.DBHelper;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.ImageUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.Flower;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一键自诊的首页
 * 
 */
public class AkeyActivity extends BaseActivity implements HttpResponseListener {

	/**
	 * relative_main holds the flower grid and is switched to VISIBLE once options are known, from
	 * the cache or from the server. relative_top_main gets the bitmap background set in initView.
	 */
	private RelativeLayout relative_main, relative_top_main;

	private LinearLayout linear_inside;

	/**
	 * Starts as a dp value; addView overwrites it with pixels, so a second addView call would
	 * scale it a second time.
	 */
	private int margin = 50;

	private Flower b1, b2, b3, b4;

	/**
	 * Usable width and height inside the margins, and inside_l, the side of each square cell;
	 * every row is inside_l * 2 wide and inside_l high.
	 */
	private int inside_w, inside_h, inside_l;

	/**
	 * Options handed to the next screens: replaced by the cached list in getOptionHttp, or
	 * appended from the server response when nothing was cached.
	 */
	private List<Options> optionsList = new ArrayList<Options>();

	private DBHelper dbHelper;

	/**
	 * True once a cached copy was found; httpResponse then leaves optionsList as it is and only
	 * refreshes the database.
	 */
	private boolean isExistsData = false; // 是否已经有处理过的数据

	/**
	 * Version of the cached options sent with the request; stays empty when there is no cache.
	 */
	private String VersionID = "";


	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_akey);
		// Created before addView because addView ends in getOptionHttp, which opens the database
		// through this helper.
		dbHelper = new DBHelper(this);
		relative_main = (RelativeLayout) findViewById(R.id.relative_main);
		relative_top_main = (RelativeLayout) findViewById(R.id.relative_top_main);
		Bitmap mainBit = ImageUtil.readBitMap(this, R.drawable.auto_bg);
		Drawable drawable = new BitmapDrawable(mainBit);
		relative_top_main.setBackgroundDrawable(drawable);
		addView();
	}

	public void addView() {
		margin = ConvertUtil.dip2px(this, margin);
		// 轮廓相关变量
		int screenHeight;
		// 轮廓相关运算
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// 内部控件布局变量
		inside_w = getWindowManager().getDefaultDisplay().getWidth() - margin * 2;
		inside_h = screenHeight - margin * 2;
		// 如果太长，则缩小到宽
		if ((float) inside_h / inside_w > 1.5) {
			inside_l = inside_w / 2;
		} else {
			inside_l = Math.round(inside_h / 3.0F);
		}

		linear_inside = new LinearLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		linear_inside.setOrientation(LinearLayout.VERTICAL);
		linear_inside.setLayoutParams(params);
		relative_main.addView(linear_inside);

		// 添加顶部的花瓣
		LinearLayout linear_1 = new LinearLayout(this);
		LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(inside_l * 2, inside_l);
		// 设置为水平
		// 第一个里面添加二个核心图标
		linear_1.setOrientation(LinearLayout.HORIZONTAL);
		linear_1.setLayoutParams(params_1);
		b1 = new Flower(this, 1);
		// Opens body-part selection with the current options and finishes this screen. The list is
		// passed by value, so whatever optionsList holds at tap time is what BodyActivity
		// receives.
		b1.setAction(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AkeyActivity.this, BodyActivity.class);
				intent.putExtra("options", (Serializable) optionsList);
				startActivity(intent);
				finish();
			}
		});
		LinearLayout.LayoutParams b_1 = new LinearLayout.LayoutParams(inside_l, inside_l);
		b1.setLayout(b_1);
		b1.setTextInfo("妇科自诊");
		ImageUtil.setBack(this, b1.getImg(), R.drawable.flower_01, R.drawable.flower_01);
		linear_1.addView(b1);

		b2 = new Flower(this, 2);
		b2.setAction(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Goes straight to the question list with key "hyzz" and showhy set, without the
				// body-part step that the first flower uses.
				intent.setClass(AkeyActivity.this, OptionsActivity.class);
				intent.putExtra("title", "怀孕自诊");
				intent.putExtra("options", (Serializable) optionsList);
				intent.putExtra("showhy", true);
				intent.putExtra("key", "hyzz");
				startActivity(intent);
				finish();
			}
		});
		b2.setTextInfo("怀孕自诊");
		LinearLayout.LayoutParams b_2 = new LinearLayout.LayoutParams(inside_l, inside_l);
		b2.setLayout(b_2);
		ImageUtil.setBack(this, b2.getImg(), R.drawable.flower_02, R.drawable.flower_02);
		linear_1.addView(b2);
		linear_inside.addView(linear_1);

		// 添加第二组
		LinearLayout linear_2 = new LinearLayout(this);
		LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(inside_l * 2, inside_l);
		linear_2.setOrientation(LinearLayout.HORIZONTAL);
		linear_2.setLayoutParams(params_2);

		b3 = new Flower(this, 3);
		// The lower two flowers get no action and are marked non-clickable; they only complete the
		// picture.
		b3.setClick(false);
		LinearLayout.LayoutParams b_3 = new LinearLayout.LayoutParams(inside_l, inside_l);
		b3.setLayout(b_3);
		ImageUtil.setBack(this, b3.getImg(), R.drawable.flower_03, R.drawable.flower_03);
		linear_2.addView(b3);

		b4 = new Flower(this, 4);
		b4.setClick(false);
		LinearLayout.LayoutParams b_4 = new LinearLayout.LayoutParams(inside_l, inside_l);
		b4.setLayout(b_4);
		ImageUtil.setBack(this, b4.getImg(), R.drawable.flower_04, R.drawable.flower_04);
		linear_2.addView(b4);
		linear_inside.addView(linear_2);

		// 添加最后的云
		LinearLayout linear_3 = new LinearLayout(this);
		LinearLayout.LayoutParams params_3 = new LinearLayout.LayoutParams(inside_l * 2, inside_l);
		linear_3.setOrientation(LinearLayout.HORIZONTAL);
		linear_3.setLayoutParams(params_3);

		// The cloud row uses plain ImageViews stretched with FIT_XY to fill each square cell.
		ImageView b5 = new ImageView(this);
		b5.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams b_5 = new LinearLayout.LayoutParams(inside_l, inside_l);
		b5.setLayoutParams(b_5);
		Bitmap bitmap5 = ImageUtil.readBitMap(this, R.drawable.cloud_01);
		b5.setImageBitmap(bitmap5);
		linear_3.addView(b5);

		ImageView b6 = new ImageView(this);
		b6.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams b_6 = new LinearLayout.LayoutParams(inside_l, inside_l);
		b6.setLayoutParams(b_6);
		Bitmap bitmap6 = ImageUtil.readBitMap(this, R.drawable.cloud_02);
		b6.setImageBitmap(bitmap6);
		linear_3.addView(b6);
		linear_inside.addView(linear_3);

		// Runs last so relative_main and the grid exist before getOptionHttp may make them
		// visible.
		getOptionHttp();
	}

	@Override
	protected void initData() {
	}

	public void initTitleView() {
		setTitleText("一键自诊");
		setLeftMiss();
		// Leaving the flow finishes this screen and opens HomeActivity.
		setRightButton2("   放弃", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				startActivity(new Intent(AkeyActivity.this, HomeActivity.class));
			}
		});
	}

	/**
	 * 获取问题，先查询本地数据库，然后再执行http
	 */
	public void getOptionHttp() {
		// Reads the cached DiagnosisOutDto, or null if none is stored. The database is closed
		// again before the network call, and httpResponse opens it anew.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		DiagnosisOutDto tempDiagnosisModel = new OptionsDB().getSelfDiagnosis(db);
		db.close();
		if (tempDiagnosisModel != null) {
			isExistsData = true;
			VersionID = tempDiagnosisModel.getVersion();
			optionsList = tempDiagnosisModel.getList();
			relative_main.setVisibility(View.VISIBLE);
		}
		// The request is sent whether or not a cache exists; this activity is the listener, so the
		// answer arrives in httpResponse with id GetOptions.
		NetWorkCommon.DiagnosisCommon.findAllDiagnosis(VersionID, this);
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.GetOptions:
			if (code == HttpParam.RESPON_SUCCESS) {
				// A body of the literal text "null" leaves both the screen and the stored data
				// untouched.
				if (!data.equals("null")) {
					DiagnosisOutDto tempModel = JsonUtil.json2Entity(data, DiagnosisOutDto.class);
					// With a cache, the screen keeps the cached list for this visit; the server
					// list is only written to the database, so it is used on the next launch.
					if (!isExistsData) {
						optionsList.addAll(tempModel.getList());
						relative_main.setVisibility(View.VISIBLE);
					}
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					// deleteAll and insert run in one transaction. endTransaction in finally
					// commits only when setTransactionSuccessful was reached, so a failed insert
					// rolls back the delete and keeps the old row.
					db.beginTransaction();
					try {
						new OptionsDB().deleteAll(db);
						new OptionsDB().insert(db, tempModel.getVersion(), JsonUtil.entity2Json(tempModel
								.getList()));
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
					db.close();
				}
			} else {
				// Any non-success code only shows the server message; the cached options, if any,
				// stay in use.
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
}
