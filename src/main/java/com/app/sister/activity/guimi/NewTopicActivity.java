/*
 * Lets a user compose a topic for a tribe from a title, body text and pictures taken with the
 * camera or picked from storage. initView reads the tribe ID and sizes a square add-picture tile,
 * and initData wires the camera and gallery buttons of a PictureMenu. onActivityResult compresses
 * the returned image, and showImg puts its thumbnail before the add tile while recording its path
 * in paths. The send button checks the text, encodes each path into a JSON array and calls
 * createTopic, and httpResponse then closes the screen or allows sending again. paths is saved and
 * rebuilt across instance-state restore.
 */
package com.app.sister.activity.guimi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.sister.Constant;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.bean.user.User;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.FileHelper;
import com.app.sister.util.FileUtil;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.StringUtil;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.view.ImgView;
import com.app.sister.view.PictureMenu;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 创建新话题
 *
 */
public class NewTopicActivity extends BaseActivity implements HttpResponseListener {

	/**
	 * 标题、内容、图片、部落ID
	 */

	private String tribeID;

	private String title;

	private String info;

	private String img;

	private EditText e_title;

	private EditText e_info;

	private RelativeLayout relative_main;

	private LinearLayout linear_img;

	private ImageView b_img;

	private PictureMenu menu;

	private Button b_take;

	private Button b_pick;

	private ArrayList<String> paths = new ArrayList<String>();

	private String saveImageName;

	private int screenWidth = 0;

	private int marginSize = 10;

	private int width;

	private boolean isSubmit = false;

	/**
	 * 初始化视图
	 */
	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_newtopic);
		Intent intent = getIntent();
		tribeID = intent.getStringExtra("TribeID");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Turns the 10 dip default into pixels; width below depends on this having run first.
		marginSize = ConvertUtil.dip2px(this, marginSize);
		screenWidth = dm.widthPixels;
		// Three square tiles and four margins fill one row, e.g. a 1080-pixel screen with a
		// 30-pixel margin gives (1080 - 120) / 3 = 320.
		width = (screenWidth - marginSize * 4) / 3;
		// initPop reads width and marginSize, so it must come after they are computed.
		initPop();
		linear_img = (LinearLayout) findViewById(R.id.linear_img);
		e_title = (EditText) findViewById(R.id.e_title);
		e_info = (EditText) findViewById(R.id.e_info);
		relative_main = (RelativeLayout) findViewById(R.id.relative_main);
		// The add tile starts as the row's only child; showImg keeps it last.
		linear_img.addView(b_img);
	}

	/**
	 * 初始化添加图片按钮
	 */
	public void initPop() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.setMargins(0, 0, marginSize, 0);
		b_img = new ImageView(this);
		b_img.setLayoutParams(params);
		b_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hideSoftKeyboard();
				// menu is assigned in initData, so this handler depends on that having run before
				// the tile is tapped.
				menu.showPopupWindow(relative_main);
			}
		});
		b_img.setImageResource(R.drawable.add);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {

		menu = new PictureMenu(this);
		b_take = menu.b_take;
		b_pick = menu.b_pick;
		b_take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				menu.dis();
				// The three-picture limit is checked when a menu button is tapped, against the
				// pictures already in paths.
				if (paths.size() >= 3) {
					ToastUtil.showShotToast("最多可以选三张图片");
				} else {
					String pictureName = TakePictureUtil.getNewImageName("png");
					String path = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
					// Kept so onActivityResult can fall back to it when getPicture returns no
					// path.
					saveImageName = path + "/" + pictureName;
					TakePictureUtil.takePicture(NewTopicActivity.this, pictureName, path);
				}

			}
		});
		b_pick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				menu.dis();
				if (paths.size() >= 3) {
					ToastUtil.showShotToast("最多可以选三张图片");
				} else {
					TakePictureUtil.pickPicture(NewTopicActivity.this);
				}

			}
		});

	}

	/**
	 * 获取图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = TakePictureUtil.getPicture(NewTopicActivity.this, requestCode, resultCode, data, false);
		String name = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
		// A non-empty path from getPicture is used directly; otherwise an OK result is taken to be
		// the camera shot at saveImageName.
		if (path != null && path.length() > 0) {
			// The path returned by saveCompressionImage replaces the original and is the one shown
			// and uploaded.
			path = TakePictureUtil.saveCompressionImage(path, false, name);
			showImg(path);
		} else {
			if (resultCode == RESULT_OK) {
				saveImageName = TakePictureUtil.saveCompressionImage(saveImageName, true, name);
				showImg(saveImageName);
			}
		}
	}

	/**
	 * 显示图片
	 */
	public void showImg(final String path) {
		// The add tile is removed and re-added after the new thumbnail so it stays at the end of
		// the row.
		linear_img.removeView(b_img);
		final ImgView imgView = new ImgView(NewTopicActivity.this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.setMargins(0, 0, marginSize, 0);
		imgView.setLayoutParams(params);
		// Each thumbnail adds its path here, and its delete button removes both together, so paths
		// follows what is on screen.
		paths.add(path);
		ImageHelper.getInstance().displayImage("file:///" + path, imgView.img_big, 0, 0, this);
		imgView.img_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// remove(Object) drops only the first equal entry, so two identical paths are
				// removed one per tap.
				paths.remove(path);
				linear_img.removeView(imgView);
			}
		});
		linear_img.addView(imgView);
		linear_img.addView(b_img);
	}

	/**
	 * 初始化标题
	 */
	public void initTitleView() {
		setTitleText("创建新话题");
		setLeftButton("取消", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightButton2("发送", 0, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				title = e_title.getText().toString();
				info = e_info.getText().toString();
				// The length test rejects empty text in addition to whitespace-only text.
				if (StringUtil.isAllSpace(title) || title.length() == 0) {
					ToastUtil.showShotToast("标题不能为空");
					return;
				}
				if (StringUtil.isAllSpace(info) || info.length() == 0) {
					ToastUtil.showShotToast("内容不能为空");
					return;
				}
				// isFastDoubleClick filters rapid taps, and isSubmit blocks further requests until
				// httpResponse clears it on failure.
				if (!Util.isFastDoubleClick()) {
					if (!isSubmit) {
						isSubmit = true;
						// 图片转码上传
						img = null;
						if (paths.size() > 0) {
							JsonArray jsons = new JsonArray();
							for (int i = 0; i < paths.size(); i++) {
								JsonObject jo = new JsonObject();
								File file = new File(paths.get(i));
								// Each picture file is read whole into memory before it is
								// converted to a string.
								byte[] bytes = FileUtil.toByteArray(file);
								String filestr = ConvertUtil.convertBytes(bytes);
								jo.addProperty("ImgExt", FileUtil.getFileExt(file));
								jo.addProperty("ImgContent", filestr);
								jsons.add(jo);
							}
							// Each picture is sent as its extension plus its encoded bytes. With
							// no pictures, img stays null.
							img = jsons.toString();
						}
						// The reply is handled in httpResponse under HttpParam.ID.NEW_TOPIC.
						NetWorkCommon.GirlFriendCommon.createTopic(tribeID, title, info, img, NewTopicActivity.this);
					}
				}
			}

		});
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// 添加需要保存的值
		savedInstanceState.putStringArrayList("children", paths);
		// Saved with the paths so onRestoreInstanceState can put it back on the application
		// instance.
		savedInstanceState.putSerializable("user", SisterApplication.getInstance().currUser);
		Log.e("save", "----------------------------------");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 恢复要保存的值
		ArrayList<String> restoredPaths = savedInstanceState.getStringArrayList("children");
		// showImg 会重新加入路径，所以先清空列表
		paths = new ArrayList<String>();
		SisterApplication.getInstance().currUser = (User) savedInstanceState
				.getSerializable("user");
		// The row is rebuilt from scratch: thumbnails cleared, add tile re-added, then showImg
		// appends each saved path to paths and the row again.
		linear_img.removeAllViews();
		linear_img.addView(b_img);
		// The list is null when nothing was stored under "children".
		if (restoredPaths != null) {
			for (int i = 0; i < restoredPaths.size(); i++) {
				showImg(restoredPaths.get(i));
			}
		}
		Log.e("return", "----------------------------------");
	}

	/**
	 * Http接口处理模块
	 */
	@Override
	public void httpResponse(String result, int code, String msg, boolean isLast, int id) {
		switch (id) {

		/** 创建话题 **/
		case HttpParam.ID.NEW_TOPIC:
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("发送成功");
				// On success the image folder is cleared, the screen closes and TribeInfoActivity
				// is flagged to reload from page 1.
				FileHelper.delAllFile(Constant.IMG_PATH);
				finish();
				TribeInfoActivity.instance.pageIndex = 1;
				TribeInfoActivity.instance.isRefresh = true;
				TribeInfoActivity.instance.isNewTopicRefresh = true;
			} else if (code == 3) {
				// Code 3 shows the server message and closes the screen without clearing isSubmit.
				ToastUtil.showShotToast(msg);
				finish();
			}else if(code == HttpParam.RESPON_BAD_ID){
				// The login screen is opened and sending is allowed again.
				goLogin();
				isSubmit = false;
			}
			else {
				// Any other code shows the message and lets the user retry.
				ToastUtil.showShotToast(msg);
				isSubmit = false;
			}
			break;

		}
	}

}
