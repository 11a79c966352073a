/*
 * Hosts the four main tabs in a TabHost, each tab running its own activity, and starts user login
 * once the screen is created. The TabHost and the activity itself are kept in static fields that
 * are set in onCreate so other screens can reach them; both stay null until this screen is
 * created. A first-use overlay hides itself when tapped and saves "temp_sp_first_auto" as "1" to
 * record the dismissal.
 */
package com.app.sister.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.library.KnowledgeLibraryActivity;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.common.SisterNetwork;

/**
 * 主页：自诊、闺蜜、爱自己、我的 四个标签
 */
public class HomeActivity extends TabActivity {
	public static TabHost tabHost;
	public static HomeActivity instance;
	/** 首次使用的指引层，AutoActivity 按按钮位置摆放 imageview_auto_button */
	public ImageView imageview_auto_button;
	public LinearLayout linear_autofirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_home);
		imageview_auto_button = (ImageView) findViewById(R.id.imageview_auto_button);
		linear_autofirst = (LinearLayout) findViewById(R.id.linear_autofirst);
		linear_autofirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linear_autofirst.setVisibility(View.GONE);
				AppConfig.getAppConfig(HomeActivity.this).set("temp_sp_first_auto", "1");
			}
		});
		// tabHost must be assigned before addTab runs, because addTab reads the static field.
		tabHost = getTabHost();
		addTab("auto", "自诊", AutoActivity.class);
		addTab("guimi", "闺蜜", GuimiActivity.class);
		addTab("library", "爱自己", KnowledgeLibraryActivity.class);
		addTab("user", "我的", UserCenterActivity.class);
		new SisterNetwork().userLogin(this);
	}

	/**
	 * The tag identifies the tab to the TabHost, the label becomes its indicator text, and the
	 * intent starts cls as the tab content.
	 */
	private void addTab(String tag, String label, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label).setContent(new Intent(this, cls)));
	}

	/** 退出确认 */
	public void showExitDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出小妹妹吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The shared doExit flag is set before finish, so it is already true when
						// this screen closes.
						SisterApplication.getInstance().doExit = true;
						finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
