/*
 * Shows the logged-in user's profile, lets the user upload a new head image, and opens the
 * password and profile edit screens. initData asks the server for user info, and httpResponse
 * fills the views from the JSON reply. A picture result with TakePictureUtil.REQUEST_CODE is sent
 * to cropping, which returns with request code 110. The cropped image is then saved, compressed,
 * Base64-encoded and uploaded. After a successful upload, the saved file is shown as a thumbnail
 * and user info is fetched again. onResume closes the screen whenever the application's login flag
 * is false.
 */
package com.app.sister.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.user.JsonUserInfo;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.BitmapUtils;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.FileUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.PictureTools;
import com.app.sister.util.PicturesMenu;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 个人中心-个人资料
 * @ClassName: UserMyProfileActivity
 *
 */
public class UserMyProfileActivity extends BaseActivity implements View.OnClickListener,HttpResponseListener {
	private String LOGTAG = UserMyProfileActivity.class.getSimpleName();
	private   LinearLayout      linearLayout_pwdmodify;  //密码修改
	private   RelativeLayout    relativeLayout_headImg;  //头像
	private   TextView          textView_nickname0;  //昵称
	private   TextView          textView_nickname;  //昵称
	private   TextView          textView_age;  //年龄
	private   TextView          textView_city;  //所在城市
	private   TextView          textView_constellatory;  //星座
	private   TextView          textView_skill;  //擅长技能
	private CircleImageView circleImageView_headImg;//头像
	
	/**
	 * Same object as this, kept as the Context and click listener passed to helpers.
	 */
	private UserMyProfileActivity  mContext;
	/**
	 * Set only by the crop result (request 110) and read when the upload reply succeeds, so a
	 * successful upload reply relies on the crop step having run in this instance.
	 */
	private File head_file;
	/**
	 * Holds the cropped image, later replaced by the thumbnail built after upload; recycled in
	 * onDestroy.
	 */
	private Bitmap head_Bitmap = null;
	
	/**
	 * Codes for results from the edit and password screens; they must stay distinct from 110 so
	 * onActivityResult routes each result to the right case.
	 */
	private static final int REQUEST_CODE_MODIFY_USERINFO = 201;
	private static final int REQUEST_CODE_MODIFY_PWD = 202;
	
	@Override
	protected void initView() {
		mContext = this;
		// 初始化title
		initTitleView();
		// Must run before the findViewById calls below, because those views come from the layout
		// added here.
		addContent(R.layout.activity_user_myprofile);
		//个人信息-基本信息修改
		linearLayout_pwdmodify = (LinearLayout) findViewById(R.id.linearLayout_pwdmodify);
		relativeLayout_headImg = (RelativeLayout) findViewById(R.id.relativeLayout_headImg);
		


        textView_nickname0 = (TextView) findViewById(R.id.textView_nickname0);
        textView_nickname = (TextView) findViewById(R.id.textView_nickname);
        textView_age = (TextView) findViewById(R.id.textView_age);
        textView_city = (TextView) findViewById(R.id.textView_city);
        textView_constellatory = (TextView) findViewById(R.id.textView_constellatory);
        textView_skill = (TextView) findViewById(R.id.textView_skill);
        circleImageView_headImg = (CircleImageView) findViewById(R.id.circleImageView_headImg);

		linearLayout_pwdmodify.setOnClickListener(this);
		circleImageView_headImg.setOnClickListener(mContext);
		relativeLayout_headImg.setOnClickListener(mContext);
	}

	@Override
	protected void initData() {
		// When not logged in, no request is sent and the views keep their layout defaults;
		// onResume then finishes the activity.
		boolean login_flag = SisterApplication.getInstance().isLogin;
		if(login_flag){
			LogUtil.i(LOGTAG, "用户已登录");
			NetWorkCommon.UsersCommon.findUserInfoByID(this);
		}
	}

	public void initTitleView() {
		setTitleText("我的资料");
		setLeftDefault(); // 返回按钮
		// Clicks on this button reach onClick with the id R.id.btn_right2.
		setRightButton2("     编辑", R.drawable.shape_rect_solid, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_pwdmodify: // 密码修改
			opt_edit_pwd();
			break;
		case R.id.btn_right2:  //编辑
		     opt_edit();
			 break;
		// This case and the circle image case do the same thing; the SD card check comes first
		// because the cropped image is later saved under external storage.
		case R.id.relativeLayout_headImg: // 上传头像点击事件
			if(!FileUtil.existSDcard()){
				ToastUtil.showShotToast("您没有SD卡无法上传头像！");
				return;
			}
			PicturesMenu picturesMenu = new PicturesMenu(this, true);
			picturesMenu.showPopupWindow(circleImageView_headImg);
			
			System.out.println("1111111");
			break;
		case R.id.circleImageView_headImg: // 上传头像点击事件
			if(!FileUtil.existSDcard()){
				ToastUtil.showShotToast("您没有SD卡无法上传头像！");
				return;
			}
			PicturesMenu picturesMenu1 = new PicturesMenu(this, true);
			picturesMenu1.showPopupWindow(circleImageView_headImg);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(LOGTAG, "--------->>onActivityResult execute!");
		// Cancelled or failed results fall through and are ignored.
		if (resultCode == Activity.RESULT_OK) {  
			String urlPhoto = null;
			int w = BitmapUtils.MAX_WIDTH;
			String surfileName = "temp_img";
			switch (requestCode) {
			// 110 is the request code passed to cropPictures in the case below, so this handles
			// the cropped image.
			case 110: // 图片裁剪
				// Decodes from the returned Uri path first; a "data" bitmap in the extras, if
				// present, overrides it.
				Uri photoUri = data.getData();
				if (photoUri != null) {
					head_Bitmap = BitmapFactory.decodeFile(photoUri.getPath());
				}
				Bundle extra = data.getExtras();
				if (extra != null && extra.get("data") != null) {
					head_Bitmap = (Bitmap) extra.get("data");// get the cropped bitmap
				}
				String imagesDirectory = Environment.getExternalStorageDirectory().getPath()+"/xiaomeimei/image/";
				// Appending the current time in milliseconds gives each crop its own file name, so
				// earlier crops are not overwritten.
				head_file = PictureTools.savePhotoToSDCard(head_Bitmap,imagesDirectory,surfileName + System.currentTimeMillis());
				// 压缩图片文件
				urlPhoto = this.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
				String imgPath = TakePictureUtil.saveCompressionImage(
						head_file.getPath(), true, urlPhoto);
				File fileInfoHead = new File(imgPath);
				// 转成字节流 -- 为上传而使用
				byte[] bytes = FileUtil.toByteArray(fileInfoHead);
				// 将字节流转成Base64 String
				String PhotoContent = ConvertUtil.convertBytes(bytes);
				String PhotoExt = FileUtil.getFileExt(fileInfoHead);

				// The reply arrives in httpResponse under HttpParam.ID.USER_UPDATE_PHOTO.
				NetWorkCommon.UsersCommon.uploadUserHead(PhotoContent,PhotoExt, this);
				LogUtil.i(LOGTAG, "更新用户头像操作,传入的内容是：PhotoContent="
						+ PhotoContent + ",PhotoExt="+PhotoExt);
				break;
			case TakePictureUtil.REQUEST_CODE:
				Uri uri = null;
				if (data != null) {
					uri = data.getData();
				} else {
					//为防止某些机型的data返回为空，这里我们统一设定一个地址，让它再裁剪。
					uri = Uri.fromFile(PictureTools.getCurrentPhotoPath());
				}
				uri = SisterCommon.GetImageURI(uri, this);
				// Asks for a square crop (aspect 1:1) with output w/2 by w/2. For example, a
				// MAX_WIDTH of 480 gives 240x240. The result comes back with request code 110.
				PicturesMenu.cropPictures(uri, 1, 1, w / 2, w / 2, 110);
				break;
			case REQUEST_CODE_MODIFY_USERINFO:  //修改个人信息
				if (data != null && data.getExtras() != null) {
					// Reloads the profile only when the edit screen reports that it saved.
					boolean isSaved = data.getBooleanExtra("isSaved", false);
					if (isSaved) {
						NetWorkCommon.UsersCommon.findUserInfoByID(this);
					}
				}
				break;
			case REQUEST_CODE_MODIFY_PWD:  //修改密码
				if (data != null && data.getExtras() != null) {
					boolean isUpdated = data.getBooleanExtra("isUpdated", false);
					if(isUpdated){ //密码修改了，用户需重新登录
						this.finish();
						ActivityUtil.startActivity(mContext,LoginActivity.class);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check avoids recycling a bitmap twice.
		if (head_Bitmap != null && !head_Bitmap.isRecycled()) {// 释放bitmap
			head_Bitmap.recycle();
			head_Bitmap = null;
		}
	}
	
	//修改密码操作
	private void opt_edit_pwd() {
		LogUtil.i(LOGTAG, "密码修改");
		// Opened with REQUEST_CODE_MODIFY_PWD, so its result returns to onActivityResult.
		ActivityUtil.jumpToPage(mContext, UpdatepwdActivity.class, null, true,REQUEST_CODE_MODIFY_PWD,false);
	}
	//编辑操作
	private void opt_edit() {
		LogUtil.i(LOGTAG, "用户基本资料修改");
		ActivityUtil.jumpToPage(mContext, UserMyProfileEditActivity.class, null, true,REQUEST_CODE_MODIFY_USERINFO,false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// Checked on every resume, so a logout made on another screen closes this one when it
		// comes back to the front.
		boolean login_flag = SisterApplication.getInstance().isLogin;
		if(!login_flag){
			LogUtil.i(LOGTAG, "用户未登录");
			//用户未登录
			this.finish();
		}
	}
	/**
	 * 更新用户信息 UI
	 *  昵称 头像 年龄 所在城市
		* FullCityName	用户所在城市全名
		* PhotoPath	头像全路径
		* ConstellationName	星座名称
		* Specialty	特长
		* Age	年龄 	
	 */
	private void opt_update_userInfo(JsonUserInfo user) {
		// A null field is shown as an empty string instead of "null"; both nickname views get the
		// same text.
		textView_nickname.setText(user.getNickName()==null?"":user.getNickName());
		textView_nickname0.setText(user.getNickName()==null?"":user.getNickName());
		textView_age.setText(user.getAge()==null?"":user.getAge());
		textView_city.setText(user.getFullCityName()==null?"":user.getFullCityName());
		textView_constellatory.setText(user.getConstellationName()==null?"":user.getConstellationName());
		textView_skill.setText(user.getSpecialty()==null?"":user.getSpecialty());
		String photoPath = user.getPhotoPath();
		/** 图片缓存操作 **/
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.showStubImage(R.drawable.icon_user_default_head) // UI显示默认图片
				.showImageOnFail(R.drawable.icon_user_default_head)
				.showImageForEmptyUri(R.drawable.icon_user_default_head)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// 通过 ImageLoader 获取图片
		UniversalImageHelper.getInstance().displayImage(photoPath, circleImageView_headImg, options,
				new SimpleImageLoadingListener());
		/** 图片缓存操作 **/
	}
	
	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_GET_INFO: // 用户信息获取
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "用户信息获取成功，结果为：" + data);
				JsonUserInfo user = JsonUtil.json2Entity(data,JsonUserInfo.class);
				opt_update_userInfo(user);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				this.finish();
				DialogUtil.showLoginActivity(mContext, message);
			} else {
				ToastUtil.showShotToast(message);
				LogUtil.i(LOGTAG, "用户信息获取失败，结果为：" + data);
			}
			break;
		case HttpParam.ID.USER_UPDATE_PHOTO: //更新用户头像
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "更新用户头像成功，结果为：" + data);
				int w = BitmapUtils.MAX_WIDTH;
				// The thumbnail is built from the local head_file, not downloaded. The following
				// findUserInfoByID then reloads the head from the server's PhotoPath through the
				// image loader.
				head_Bitmap = BitmapUtils.thumb(w,w,head_file.getAbsolutePath());
				circleImageView_headImg.setImageBitmap(head_Bitmap); // 显示头像
				ToastUtil.showShotToast("头像更新成功！");
				NetWorkCommon.UsersCommon.findUserInfoByID(this);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(mContext, message);
			} else {
				ToastUtil.showShotToast(message);
				LogUtil.i(LOGTAG, "更新用户头像失败，结果为：" + data);
				ToastUtil.showShotToast("头像更新失败！");
			}
			break;
		}
	}

	


}
