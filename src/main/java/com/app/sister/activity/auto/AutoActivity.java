/*
 * Shows the main screen of this section: the same three-row flower and cloud grid as the one-key
 * screen, sized from the display. A separate square button is overlaid near the top center, and
 * tapping it sends excuteLogHttp(1) and opens AkeyActivity. When the window gains focus, the
 * button's on-screen position is copied onto a guide image owned by HomeActivity.instance, and the
 * guide layer is shown while the config key "temp_sp_first_auto" is empty. httpResponse only shows
 * a toast when the response with id 123 fails.
 */
package com.app.sister.activity.auto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.ImageUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;

/**
 * 小妹妹首页
 * 
 * 
 */
public class AutoActivity extends BaseActivity implements HttpResponseListener {

	private RelativeLayout relative_main;

	private LinearLayout linear_inside;

	/**
	 * Both values start in dp and are replaced by pixels in addView; small_margin is converted but
	 * not otherwise read in the shown code.
	 */
	private int margin = 50, small_margin = 10;

	// 核心图标
	private ImageView b1, b2, b3, b4, b5, b6;

	/**
	 * Same sizing as the one-key screen: inside_l is the side of each square cell, taken from the
	 * width or from a third of the height.
	 */
	private int inside_w, inside_h, inside_l;

	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_auto);
		relative_main = (RelativeLayout) findViewById(R.id.relative_main);
		addView();
	}

	public void addView() {
		margin = ConvertUtil.dip2px(this, margin);
		small_margin = ConvertUtil.dip2px(this, small_margin);
		int screenHeight;
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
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
		// Centers the three-row column inside relative_main in both directions.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		linear_inside.setOrientation(LinearLayout.VERTICAL);
		linear_inside.setLayoutParams(params);
		relative_main.addView(linear_inside);

		// 添加顶部的花瓣
		LinearLayout linear_1 = new LinearLayout(this);
		// Row params are RelativeLayout.LayoutParams, but only their width and height (two cells
		// by one) are set.
		RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(inside_l * 2,
				inside_l);
		// 设置为水平
		// 第一个里面添加二个核心图标
		linear_1.setOrientation(LinearLayout.HORIZONTAL);
		linear_1.setLayoutParams(params_1);
		b1 = new ImageView(this);
		b1.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams b_1 = new RelativeLayout.LayoutParams(inside_l, inside_l);
		b1.setLayoutParams(b_1);
		Bitmap bitmap1 = ImageUtil.readBitMap(this, R.drawable.flower1);
		b1.setImageBitmap(bitmap1);
		linear_1.addView(b1);

		b2 = new ImageView(this);
		b2.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams b_2 = new RelativeLayout.LayoutParams(inside_l, inside_l);
		b2.setLayoutParams(b_2);
		Bitmap bitmap2 = ImageUtil.readBitMap(this, R.drawable.flower2);
		b2.setImageBitmap(bitmap2);
		linear_1.addView(b2);

		linear_inside.addView(linear_1);

		// 添加第二组
		LinearLayout linear_2 = new LinearLayout(this);
		RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(inside_l * 2,
				inside_l);
		linear_2.setOrientation(LinearLayout.HORIZONTAL);
		linear_2.setLayoutParams(params_2);

		b3 = new ImageView(this);
		b3.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams b_3 = new RelativeLayout.LayoutParams(inside_l, inside_l);
		b3.setLayoutParams(b_3);
		Bitmap bitmap3 = ImageUtil.readBitMap(this, R.drawable.flower3);
		b3.setImageBitmap(bitmap3);
		linear_2.addView(b3);

		b4 = new ImageView(this);
		b4.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams b_4 = new RelativeLayout.LayoutParams(inside_l, inside_l);
		b4.setLayoutParams(b_4);
		Bitmap bitmap4 = ImageUtil.readBitMap(this, R.drawable.flower4);
		b4.setImageBitmap(bitmap4);
		linear_2.addView(b4);

		linear_inside.addView(linear_2);

		// 添加最后的云
		LinearLayout linear_3 = new LinearLayout(this);
		RelativeLayout.LayoutParams params_3 = new RelativeLayout.LayoutParams(inside_l * 2,
				inside_l);
		linear_3.setOrientation(LinearLayout.HORIZONTAL);
		linear_3.setLayoutParams(params_3);

		b5 = new ImageView(this);
		b5.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams b_5 = new RelativeLayout.LayoutParams(inside_l, inside_l);
		b5.setLayoutParams(b_5);
		Bitmap bitmap5 = ImageUtil.readBitMap(this, R.drawable.cloud1);
		b5.setImageBitmap(bitmap5);
		linear_3.addView(b5);

		b6 = new ImageView(this);
		b6.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams b_6 = new RelativeLayout.LayoutParams(inside_l, inside_l);
		b6.setLayoutParams(b_6);
		Bitmap bitmap6 = ImageUtil.readBitMap(this, R.drawable.cloud2);
		b6.setImageBitmap(bitmap6);
		linear_3.addView(b6);
		linear_inside.addView(linear_3);

		// 按键
		b_auto = new RelativeLayout(this);
		RelativeLayout.LayoutParams p_auto = new RelativeLayout.LayoutParams(inside_l, inside_l);
		p_auto.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		p_auto.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		p_auto.setMargins(0, inside_l / 2, 0, 0);
		b_auto.setLayoutParams(p_auto);

		ImageView img_auto = new ImageView(this);
		// The button image has a fixed 130 dp size, independent of inside_l.
		RelativeLayout.LayoutParams p_auto_1 = new RelativeLayout.LayoutParams(SisterCommon.dip2px(this, 130.0F),
				SisterCommon.dip2px(this, 130.0F));
		img_auto.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap bitmap_auto = ImageUtil.readBitMap(this, R.drawable.auto_button);
		img_auto.setImageBitmap(bitmap_auto);
		img_auto.setLayoutParams(p_auto_1);
		b_auto.addView(img_auto);

		TextView t_auto = new TextView(this);
		RelativeLayout.LayoutParams p_auto_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		t_auto.setLayoutParams(p_auto_2);
		t_auto.setTextColor(getResources().getColor(R.color.pink));
		// Text size in raw pixels scales with the cell: inside_l 260 gives 260 / 7 = 37 px.
		t_auto.setTextSize(TypedValue.COMPLEX_UNIT_PX, inside_l / 7);
		t_auto.setGravity(Gravity.CENTER);
		b_auto.addView(t_auto);

		relative_main.addView(b_auto);

		// The log request is sent before navigating; its outcome only reaches httpResponse and
		// does not block opening AkeyActivity.
		b_auto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				excuteLogHttp(1);
				Intent intent = new Intent();
				intent.setClass(AutoActivity.this, AkeyActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
	}

	public void initTitleView() {
		setTitleText("小妹妹");
	}

	/**
	 * Assigned in addView and read in onWindowFocusChanged; it is null until addView has run.
	 */
	RelativeLayout b_auto = null;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus arrives after layout, so getLocationOnScreen returns real coordinates here rather
		// than zeros. This depends on HomeActivity.instance and its views being set.
		if (hasFocus) {
			// 指引图片
			int[] location = new int[2];
			b_auto.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			// The status bar height is subtracted so the top margin is measured from below the
			// status bar rather than from the top of the screen.
			setLayout(HomeActivity.instance.imageview_auto_button, x, y
					- SisterCommon.getStatusBarHeight(this));

			// An empty or missing value shows the first-use guide; any stored value hides it.
			String isFirstAuto = AppConfig.getAppConfig(this).get("temp_sp_first_auto");
			if (StringUtil.isEmpty(isFirstAuto)) {
				HomeActivity.instance.linear_autofirst.setVisibility(View.VISIBLE);
			} else {
				HomeActivity.instance.linear_autofirst.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Copies the view's width and height into new margin params, sets only the left and top
	 * margins, and wraps them as RelativeLayout.LayoutParams, dropping any layout rules. The
	 * view's parent must accept RelativeLayout.LayoutParams.
	 */
	void setLayout(View view, int x, int y) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		margin.setMargins(x, y, 0, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		// Only response id 123 is handled; a success code is ignored and anything else shows the
		// message.
		case 123:
			if (code != HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}

}
