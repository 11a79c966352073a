/*
 * Lets a user create a tribe: on start it requests the user's tribe quota, and that reply decides
 * whether the create button is enabled. The user picks a category through a separate page (request
 * 102) and a logo photo that is taken or picked, cropped (request 110), compressed and uploaded by
 * bindTribeLogo, whose callbacks drive the progress circle through ossFilehandler. checkUserInput
 * checks the quota, the upload state and the fields, then asks the user to confirm the score cost
 * before saveTribe sends the create request. httpResponse handles both the quota reply and the
 * create reply; on success it raises the cached group count and opens the new tribe's page.
 */
package com.app.sister.activity.tribe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.model.OSSResponseInfo;
import com.aliyun.mbaas.oss.storage.TaskHandler;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.guimi.UserMyTribeInfoModel;
import com.app.sister.common.CreateGUID;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.control.LoadingCircleView;
import com.app.sister.oss.OSSCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.BitmapUtils;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.PictureTools;
import com.app.sister.util.PicturesMenu;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.view.PictureMenu;
import com.app.sister.view.RoundAngleImageView;

import java.io.File;

public class TribeCreateActivity extends BaseActivity implements HttpResponseListener {

	private Button button_tribecreate;
	private RelativeLayout linearLayout_tribetype;
	private TextView textview_tribename;
	private RoundAngleImageView imageview_photo;
	private EditText e_info;
	private EditText editText_tribename;
	private PictureMenu menu;
	private Button b_take, b_pick;
	private LoadingCircleView loading_cirle_view;

	/**
	 * Object key of the current logo upload, a new random name under tribe_image/ each time.
	 */
	private String ossFileURL;
	private OSSCommon ossCommon;
	/**
	 * Set from the sendData return value as soon as an upload starts and sent as the logo with the
	 * create request; isUploadSucess, not this value, tells whether the upload finished.
	 */
	private String ossTrueFileURL = "";
	private boolean isUploading = false;
	private boolean isUploadSucess = false;

	/**
	 * Empty until a category comes back from request 102, and checkUserInput treats length 0 as no
	 * category.
	 */
	private String tribeTypeID = "";
	private String tribeLogo;
	/**
	 * Blocks a second create request: set when the cost dialog is confirmed, cleared by every
	 * failing create reply.
	 */
	private boolean isSaveTribe = false;
	private UserMyTribeInfoModel userMyTribeInfoModel;
	/**
	 * Starts false and only the enough-score branch of bindUserMyTribeInfoModel sets it true, so
	 * the button does nothing until the quota reply arrives.
	 */
	private boolean isCreateAllow = false;
	/**
	 * Chooses one of three button states from the quota reply. With 3 or more groups the button
	 * shows the full text; otherwise the cost is the tribe rule entry at the current group count,
	 * e.g. rule {0, 100, 300}, 1 group and 150 points gives cost 100, so creation is allowed.
	 */
	private void bindUserMyTribeInfoModel(){
		button_tribecreate.setVisibility(View.VISIBLE);
		if (userMyTribeInfoModel.getMyGroupCount() >= 3) {//已加入3个
			button_tribecreate.setBackgroundResource(R.drawable.tribe_button_notclick);
			button_tribecreate.setText(R.string.tribe_buttoncreate_groupfull);
			button_tribecreate.setTextColor(getResources().getColor(R.color.common_bg_white));
		} else if (userMyTribeInfoModel.getUserScore() >= userMyTribeInfoModel.getTribeRule()[userMyTribeInfoModel.getMyGroupCount()]) {//积分足够
			isCreateAllow = true;
			button_tribecreate.setBackgroundResource(R.drawable.tribe_button_save);
			button_tribecreate.setText(R.string.tribe_buttoncreate);
			button_tribecreate.setTextColor(getResources().getColor(R.color.common_bg_white));
		} else {
			button_tribecreate.setBackgroundResource(R.drawable.tribe_button_notclick);
			button_tribecreate.setText(R.string.tribe_buttoncreate_scorenot);
			button_tribecreate.setTextColor(getResources().getColor(R.color.common_bg_white));
		}
	}

	// 处理进度条
	private Handler ossFilehandler = new Handler() {
		public void handleMessage(Message msg) {
			loading_cirle_view.setProgress(msg.what);
			if (msg.what == loading_cirle_view.getMax()) {
				loading_cirle_view.setVisibility(View.GONE);
			}
		};
	};

	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_tribecreate);
		ossCommon = new OSSCommon(this);
		initTitleView();
		editText_tribename = (EditText) findViewById(R.id.editText_tribename);
		e_info = (EditText) findViewById(R.id.e_info);
		button_tribecreate = (Button) findViewById(R.id.button_userabout_logout);
		// Hidden until the quota reply is bound, so the user never sees a button state that has
		// not been decided.
		button_tribecreate.setVisibility(View.GONE);
		textview_tribename = (TextView) findViewById(R.id.textview_tribename);
		linearLayout_tribetype = (RelativeLayout) findViewById(R.id.linearLayout_tribetype);
		imageview_photo = (RoundAngleImageView) findViewById(R.id.imageview_photo);
		loading_cirle_view = (LoadingCircleView) findViewById(R.id.loading_cirle_view);
		loading_cirle_view.setVisibility(View.GONE);
		// Giving focus to the photo keeps the text fields from taking focus when the page opens.
		imageview_photo.setFocusable(true);
		imageview_photo.requestFocus();
		imageview_photo.requestFocusFromTouch();
		button_tribecreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkUserInput();
			}
		});
		linearLayout_tribetype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 102 is the one onActivityResult reads the chosen category from.
				ActivityUtil.jumpToPage(TribeCreateActivity.this, SelectTribeTypeActivity.class, null, true, 102, false);
			}
		});
		menu = new PictureMenu(this);
		b_take = menu.b_take;
		b_pick = menu.b_pick;
		imageview_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored while an upload runs, so a second logo cannot start over the first.
				if (!isUploading) {
					hideSoftKeyboard();
					PicturesMenu menu = new PicturesMenu(TribeCreateActivity.this, true);
					menu.showPopupWindow(imageview_photo);
				}
			}
		});
		b_take.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menu.dis();
				String imgName = TakePictureUtil.getNewImageName("png");
				// The camera writes the new png into the app's own DCIM folder.
				String imagePath = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
				TakePictureUtil.takePicture(TribeCreateActivity.this, imgName, imagePath);
			}
		});

		b_pick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menu.dis();
				TakePictureUtil.pickPicture(TribeCreateActivity.this);
			}
		});

	}

	@Override
	protected void initData() {
		NetWorkCommon.TribeCommon.findGetMyTribeInfo(this);
	}

	private void saveTribe() {
		String name = editText_tribename.getText().toString();
		String intro = e_info.getText().toString();
		// Sends the uploaded logo location with the fields; the reply comes back to httpResponse
		// as TRIBES_CREATETRIBES.
		NetWorkCommon.TribeCommon.createTribe(name, tribeTypeID, intro, ossTrueFileURL, this);
	}

	/**
	 * Checks run in order and the first failure shows its toast and stops. The name is trimmed, so
	 * "  a " counts as 1 and is rejected, but the intro is not, so three spaces pass. The dialog
	 * quotes the same rule entry that bindUserMyTribeInfoModel compared the score with.
	 */
	private void checkUserInput() {
		if(!isCreateAllow)return;
		String name = editText_tribename.getText().toString();
		String intro = e_info.getText().toString();
		if (isUploading) {
			ToastUtil.showShotToast("头像正在上传中");
			return;
		}
		if (!isUploadSucess) {
			ToastUtil.showShotToast("请上传部落头像");
			return;
		}
		if (name.trim().length() < 2) {
			ToastUtil.showShotToast("部落名称至少2-10个字符");
			return;
		}
		if (tribeTypeID.length() == 0) {
			ToastUtil.showShotToast("请选择类别");
			return;
		}
		if (intro.length() < 3) {
			ToastUtil.showShotToast("简介描述至少3个字符");
			return;
		}
		// The double-click check and isSaveTribe keep a second dialog from opening while a request
		// is pending.
		if (!Util.isFastDoubleClick() && !isSaveTribe) {
			new AlertDialog.Builder(this).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("创建群组需消耗" + userMyTribeInfoModel.getTribeRule()[userMyTribeInfoModel.getMyGroupCount()] + "积分")

					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The flag is set before the request so a repeated confirm cannot
							// submit again before the reply clears it.
							isSaveTribe = true;
							saveTribe();
						}
					}).setNegativeButton("取消", null).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The re-login request is dropped before resultCode is looked at.
		if (requestCode == DialogUtil.REQUEST_CODE_LOGIN) {
			return;
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 102:
				if (data != null) {
					// The category page returns its name and ID under the RegionName and RegionID
					// keys.
					String typeName = data.getExtras().getString("RegionName");
					tribeTypeID = data.getExtras().getString("RegionID");
					textview_tribename.setText(typeName);
					Resources resource = getBaseContext().getResources();
					ColorStateList csl = resource.getColorStateList(R.color.topic_info_title);
					textview_tribename.setTextColor(csl);
				}
				break;

			case TakePictureUtil.REQUEST_CODE:// 拍照或相册选择
				{
					Uri uri;
					// A camera shot saved to a file may come back with no data, so the current
					// photo path is used instead.
					if (data != null) {
						uri = data.getData();
					} else {
						uri = Uri.fromFile(PictureTools.getCurrentPhotoPath());
					}
					uri = SisterCommon.GetImageURI(uri, this);
					int size = BitmapUtils.MAX_WIDTH;
					// Crops to a 1:1 square of half MAX_WIDTH on each side; the result comes back
					// with request code 110.
					PicturesMenu.cropPictures(uri, 1, 1, size / 2, size / 2, 110);
				}

				break;
			case 110:// 剪切
			    if (data != null) {
					Uri uri = data.getData();
					Bitmap bitmap = null;
					if (uri != null) {
						// A bitmap decoded from the returned file path is replaced by the "data"
						// extra whenever extras are present.
						bitmap = BitmapFactory.decodeFile(uri.getPath());
					}
					Bundle extra = data.getExtras();
					if (extra != null) {
						bitmap = (Bitmap) extra.get("data");
					}
					String pathName = Environment.getExternalStorageDirectory().getPath() + "/xiaomeimei/" + "image/";
					String tempName = "temp_img" + System.currentTimeMillis();
					// The cropped bitmap is written to a timestamped temp file, then compressed
					// into the DCIM folder, and that compressed path becomes tribeLogo.
					File pic = PictureTools.savePhotoToSDCard(bitmap, pathName, tempName);// 保存图片
					String imagePath = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
					String destPath = TakePictureUtil.saveCompressionImage(pic.getPath(), true, imagePath);
					tribeLogo = destPath;
					bindTribeLogo();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows the picked logo and uploads it. isUploading is set before the upload starts, and every
	 * callback clears it. Only onSuccess sets isUploadSucess. A failure clears it and hides the
	 * progress circle.
	 */
	private void bindTribeLogo(){
		loading_cirle_view.setVisibility(View.VISIBLE);
		isUploading = true;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes at half width and half height, a quarter of the pixels, for the preview only;
		// the upload reads the file itself.
		opt.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(tribeLogo, opt);
		imageview_photo.setImageBitmap(bitmap);
		ossFileURL = "tribe_image/" + CreateGUID.GenerateGUID() + ".jpg";
		System.out.println(ossFileURL);
		TaskHandler tk = null;
		ossTrueFileURL = ossCommon.sendData(tribeLogo, ossFileURL, "jpg", tk, new SaveCallback() {
			@Override
			public void onSuccess(String objectKey) {
				isUploading = false;
				isUploadSucess = true;
			}

			@Override
			public void onFailure(String requestId, OSSException ossException) {
				if (ossException.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
					String objectKey = ossException.getObjectKey();
					OSSResponseInfo ossResponseInfo = ossException.getOssRespInfo();
					String ossExDomInfo = ossResponseInfo.getResponseInfoDom();
					int errorCode = ossResponseInfo.getCode();
					String errorInfoRequestId = ossResponseInfo.getRequestId();
					String errorInfoHostId = ossResponseInfo.getHostId();
					String errorMessage = ossResponseInfo.getMessage();
					String errorException = ossException.toString();
					ossException.printStackTrace();
				}
				isUploading = false;
				isUploadSucess = false;
				ossFilehandler.sendEmptyMessage(loading_cirle_view.getMax());
				ToastUtil.showShotToast("网络异常");
			}

			@Override
			public void onProgress(String saveFileName, int progress, int max) {
				// Turns the byte counts into a percentage, e.g. 512 of 2048 gives 25.
				double double_nowFileSize = progress * 1.0;
				double double_sumFileSize = max * 1.0;
				int tempIntResult = (int) (double_nowFileSize / double_sumFileSize * 100);
				ossFilehandler.sendEmptyMessage(tempIntResult);
			}
		});
	}
	
	private void initTitleView() {
		setTitleText("创建部落");
		setLeftDefault();
		setRight2Miss();
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.TRIBES_CREATETRIBES:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					if (data != null) {
						// On success data holds the new tribe ID, which is passed to
						// TribeInfoActivity after the cached group count goes up by one.
						int groupCount = SisterApplication.getInstance().currUser.getGroupCount();
						groupCount++;
						SisterApplication.getInstance().currUser.setGroupCount(groupCount);
						ToastUtil.showShotToast("创建成功");
						finish();
						ActivityUtil.startActivity(this, TribeInfoActivity.class, "TribeID", data);
					} else {
						ToastUtil.showShotToast(message);
						isSaveTribe = false;
					}
				} catch (Exception e) {
					isSaveTribe = false;
				}
			} else {
				if (code == HttpParam.RESPON_BAD_ID) {
					isSaveTribe = false;
					goLogin();
				} else {
					isSaveTribe = false;
					ToastUtil.showShotToast(message);
				}
			}
			break;
			case HttpParam.ID.TRIBES_GETMYTRIBEINFO:
				if (code == HttpParam.RESPON_SUCCESS) {
					try {
						// A parse failure is swallowed, leaving the create button hidden and
						// creation disallowed.
						userMyTribeInfoModel = JsonUtil.json2Entity(data, UserMyTribeInfoModel.class);
						bindUserMyTribeInfoModel();
					} catch (Exception e) {
					}
				} else {
					if (code == HttpParam.RESPON_BAD_ID) {
						goLogin();
					} else {
						ToastUtil.showShotToast(message);
					}
				}
				break;

		default:
			break;
		}
	}

}
