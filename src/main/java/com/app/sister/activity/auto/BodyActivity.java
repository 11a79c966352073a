/*
 * Lets the user pick a body part for the gynecology self-check. It receives the option list from
 * the previous screen and sizes five stacked body images from the screen height. Only the fourth
 * image leads on, to OptionsActivity with key "fk"; the second and third show a "not available
 * yet" toast, and the others have no action.
 */
package com.app.sister.activity.auto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.bean.auto.Options;
import com.app.sister.util.ImageUtil;
import com.app.sister.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 妇科自诊身体选择
 * 
 */
public class BodyActivity extends BaseActivity {

	/**
	 * Starts empty and is replaced by the "options" extra when the intent has extras; it is passed
	 * on unchanged to OptionsActivity.
	 */
	private List<Options> optionsList = new ArrayList<Options>();
	private ImageView body_1, body_2, body_3, body_4, body_5;
	private LinearLayout linear_body;
	private int bodyWidth, bodyHeight;
	private String title = "妇科自诊";

	@Override
	protected void initView() {
		setTitleView();
		addContent(R.layout.activity_body);
		linear_body = (LinearLayout) findViewById(R.id.linear_body);
		body_1 = (ImageView) findViewById(R.id.body_1);
		body_2 = (ImageView) findViewById(R.id.body_2);
		body_3 = (ImageView) findViewById(R.id.body_3);
		body_4 = (ImageView) findViewById(R.id.body_4);
		body_5 = (ImageView) findViewById(R.id.body_5);
	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The extra is read back as a List; if the bundle has no "options" entry, the list
			// becomes null.
			optionsList = (List<Options>) bundle.getSerializable("options");
		}
		int screenHeight;
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear_body.getLayoutParams();
		// Each part is one sixth of the screen high and twice that wide. Example: a 1280 px screen
		// gives 213x426 per part, with body_5 at 106 px high, so the stack is 4 * 213 + 106 = 958
		// px.
		bodyHeight = screenHeight / 6;
		bodyWidth = bodyHeight * 2;
		linear_body.setLayoutParams(params);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(bodyWidth, bodyHeight);
		body_1.setLayoutParams(params1);
		// body_1 gets a single drawable through setBack1, while body_2 and body_4 get setBack with
		// a second drawable.
		ImageUtil.setBack1(this, body_1, R.drawable.body1);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(bodyWidth, bodyHeight);
		body_2.setLayoutParams(params2);
		ImageUtil.setBack(this, body_2, R.drawable.body2, R.drawable.body2_down);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(bodyWidth, bodyHeight);
		body_3.setLayoutParams(params3);
		Bitmap bitmap3 = ImageUtil.readBitMap(this, R.drawable.body3);
		body_3.setImageBitmap(bitmap3);

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(bodyWidth, bodyHeight);
		body_4.setLayoutParams(params4);
		ImageUtil.setBack(this, body_4, R.drawable.body4, R.drawable.body4_down);

		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(bodyWidth,
				bodyHeight / 2);
		body_5.setLayoutParams(params5);
		Bitmap bitmap5 = ImageUtil.readBitMap(this, R.drawable.body5);
		body_5.setImageBitmap(bitmap5);
		// The second and third parts only show a toast; they start nothing.
		body_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToastUtil.showShotToast("该部位暂不能查看哟，敬请期待~");
			}
		});
		body_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ToastUtil.showShotToast("该部位暂不能查看哟，敬请期待~");
			}
		});
		// The only path forward: it passes the title, the options and key "fk", then finishes this
		// screen.
		body_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(BodyActivity.this, OptionsActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("options", (Serializable) optionsList);
				intent.putExtra("key", "fk");
				startActivity(intent);
				finish();
			}
		});
	}

	public void setTitleView() {
		setTitleText(title);
		setLeftMiss();
		// Starts HomeActivity without finishing this screen, so this screen stays on the back
		// stack.
		setRightButton2("   放弃", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BodyActivity.this, HomeActivity.class));
			}
		});
	}

}
