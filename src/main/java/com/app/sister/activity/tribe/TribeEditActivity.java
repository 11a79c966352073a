/*
 * Edits an existing tribe. It loads the tribe by the ID passed in the intent, lets the user change
 * the name, intro, category and logo, uploads a new logo to OSS, and submits the update. initView
 * wires the widgets, initData requests the tribe info, and httpResponse fills the form through
 * bindTribeInfo. A picked or captured photo is cropped, compressed and then uploaded by
 * bindTribeLogo. checkUserInput validates the form and calls saveTribe once. The upload flags and
 * ossTrueFileURL are shared between the upload callbacks and validation, so a save can only go out
 * after the logo state has settled.
 */
package com.app.sister.activity.tribe;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.app.sister.bean.guimi.TribeOutDtoModel;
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
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.PictureMenu;
import com.app.sister.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

@SuppressWarnings("deprecation")
public class TribeEditActivity extends BaseActivity implements HttpResponseListener{
	private RoundAngleImageView imageview_photo;
	private RelativeLayout linearLayout_tribetype;
	private LoadingCircleView loading_cirle_view;
	/**
	 * Read from the "TribeID" extra; used to fetch the tribe, to update it, and to open the
	 * tribe's detail page after a successful save.
	 */
	private String TribeID;
	/**
	 * Object key for the current upload, in the form "tribe_image/<GUID>.jpg".
	 */
	private String ossFileURL; // oss的路径
	/**
	 * Image URL sent with the update. It starts as the server's existing URL from bindTribeInfo
	 * and is replaced by the value returned from sendData when a new logo is chosen.
	 */
	private String ossTrueFileURL = "";
	/**
	 * Path of the compressed local copy of the cropped image; it is decoded for the preview and
	 * handed to the upload.
	 */
	private String tribeLogo; // 本地缓存路径
	private Button button_tribecreate;
	private EditText editText_tribename;
	private EditText e_info;
	private TextView textview_tribename;
	/**
	 * True from the start of bindTribeLogo until the OSS success or failure callback runs;
	 * checkUserInput and the photo tap both check it.
	 */
	private boolean isUploading = false;
	/**
	 * Starts true so that keeping the existing logo passes validation. A failed upload sets it
	 * false, which blocks saving until a later upload succeeds.
	 */
	private boolean isUploadSucess = true;
	/**
	 * An empty value means no category is chosen, and checkUserInput rejects it. It is filled from
	 * the server data or from the category picker result.
	 */
	private String tribeTypeID="";
	/**
	 * Guards against duplicate submits. It is set before saveTribe and cleared on every failed
	 * save response; on success it stays set because the page finishes.
	 */
	private boolean isSaveTribe = false;
	private static final int SREGIONACTIVITYRESULT = 102;
	/**
	 * Ids compared in httpResponse to tell the tribe info reply from the save reply.
	 */
	private static final int REQUESTCODE_FINDTRIBEINFO = 435;
	private static final int REQUESTCODE_SAVETRIBE = 436;

	private OSSCommon ossCommon;
	private TribeOutDtoModel editModel;

	private PictureMenu menu;
	private Button b_take;
	private Button b_pick;

	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_tribeedit);
		TribeID = getIntent().getStringExtra("TribeID"); 
		ossCommon = new OSSCommon(this);
		initTitleView();
		editText_tribename=(EditText) findViewById(R.id.editText_tribename);
		e_info=(EditText) findViewById(R.id.e_info);
		button_tribecreate=(Button) findViewById(R.id.button_userabout_logout);
		textview_tribename=(TextView) findViewById(R.id.textview_tribename);
		linearLayout_tribetype=(RelativeLayout) findViewById(R.id.linearLayout_tribetype);
		imageview_photo=(RoundAngleImageView) findViewById(R.id.imageview_photo);
		loading_cirle_view = (LoadingCircleView) findViewById(R.id.loading_cirle_view);	
		// The progress circle stays hidden until an upload starts.
		loading_cirle_view.setVisibility(View.GONE);
		// Giving the photo focus means focus does not start in one of the text fields.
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
				// Opens the category picker for a result; the chosen name and ID come back in
				// onActivityResult under SREGIONACTIVITYRESULT.
				ActivityUtil.jumpToPage(TribeEditActivity.this, SelectTribeTypeActivity.class, null, true,SREGIONACTIVITYRESULT,false);

			}
		});
		
		menu = new PictureMenu(this);
		b_take=menu.b_take;
		b_pick=menu.b_pick;
		
		imageview_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps are ignored while an upload is running, so a second upload cannot start
				// before the first one's callbacks reset the flags.
				if (!isUploading) {
					hideSoftKeyboard();
					PicturesMenu picturesMenu = new PicturesMenu(TribeEditActivity.this,true);
					picturesMenu.showPopupWindow(imageview_photo);
				}					
			}
		});		
		
		b_take.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menu.dis();
				// The camera writes a new png into the app-specific DCIM directory; the result
				// returns under TakePictureUtil.REQUEST_CODE.
				String newImageName=TakePictureUtil.getNewImageName("png");
				String imageUrl=getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
				
				System.out.println("newImageName:"+newImageName);
				System.out.println("imageUrl:"+imageUrl);
				TakePictureUtil.takePicture(TribeEditActivity.this, newImageName, imageUrl);
			}
		});
		
		b_pick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menu.dis();
				TakePictureUtil.pickPicture(TribeEditActivity.this);
			}
		});
		
		

	}

	@Override
	protected void initData() {
		// The reply arrives in httpResponse and fills the form.
		NetWorkCommon.TribeCommon.findTribeInfo(TribeID, this);
	}
	
	private void saveTribe()
	{
		String tribeName = editText_tribename.getText().toString();
		String tribeInfo = e_info.getText().toString();
		// Sends ossTrueFileURL, which is either the existing logo URL or the URL of the newly
		// uploaded one.
		NetWorkCommon.TribeCommon.updateTribe(TribeID, tribeName, tribeTypeID, tribeInfo, ossTrueFileURL, this);
	}
	
	// 检查用户输入
	private void checkUserInput()
	{
		String tribeName = editText_tribename.getText().toString();
		String tribeInfo = e_info.getText().toString();


		// Upload state is checked before the text fields. Only the name is trimmed, so "a " fails
		// as 1 character, while an intro of three spaces passes the length-3 check.
		if (isUploading) {
			ToastUtil.showShotToast("头像正在上传中");
		}
		else if (!isUploadSucess) {
			ToastUtil.showShotToast("请上传部落头像");
		} else if (tribeName.trim().length() < 2) {
			ToastUtil.showShotToast("部落名称至少2-10个字符");
		}else if (tribeTypeID.length()==0){
			ToastUtil.showShotToast("请选择类别");	
		}		
		else if(tribeInfo.length()<3){
			ToastUtil.showShotToast("简介描述至少3个字符");		
		}
		else{		
			// A save is sent only when the click is not a rapid repeat and no save is already
			// pending.
			if (!Util.isFastDoubleClick()&&!isSaveTribe) {
				isSaveTribe = true;
				saveTribe();
				
			} else {
				return;
			}
		}		
	}
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the login request and any result that is not RESULT_OK are dropped before
		// the switch.
		if (requestCode == DialogUtil.REQUEST_CODE_LOGIN || resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// 返回选择的部落类别
		case SREGIONACTIVITYRESULT:
			// The picker returns the display name under "RegionName" and the category ID under
			// "RegionID".
			if (data != null){
				String RegionName=data.getExtras().getString("RegionName");
				tribeTypeID=data.getExtras().getString("RegionID");
				textview_tribename.setText(RegionName);
			}
			break;
		// 返回剪切后的图片
		case 110:
			if (data != null) {
				Uri photoUri = data.getData();
				Bitmap head_Bitmap = null;
				// A bitmap decoded from a file Uri is used first, but if the result carries
				// extras, their "data" bitmap replaces it.
				if (photoUri != null) {
					head_Bitmap = BitmapFactory.decodeFile(photoUri.getPath());
				}
				Bundle extra = data.getExtras();
				if (extra != null) {
					head_Bitmap = (Bitmap) extra.get("data");
				}

				// 将bitmap保存到本地
				String imagesDirectory = Environment.getExternalStorageDirectory()
						.getPath() + "/xiaomeimei/image/";
				// The bitmap is saved under a timestamped name in external storage, then
				// compressed into the app DCIM directory; that compressed path becomes tribeLogo.
				File head_file = PictureTools.savePhotoToSDCard(head_Bitmap,
						imagesDirectory,
						"temp_img" + System.currentTimeMillis());

				String urlPhoto = getExternalFilesDir(
						Environment.DIRECTORY_DCIM).getPath();
				String imgPath = TakePictureUtil.saveCompressionImage(
						head_file.getPath(), true, urlPhoto);
				tribeLogo = imgPath;
				bindTribeLogo();
			}
			break;
		// 返回真实路径，对图片进行裁剪
		case TakePictureUtil.REQUEST_CODE:
				 int w = BitmapUtils.MAX_WIDTH;
					Uri uri = null;
				 // With no returned data, which is the camera case, the image is read from the
				 // current photo path instead.
				 if(data!=null)
			        {
			            uri = data.getData();
			        }else
			        {
			            uri = Uri.fromFile(PictureTools.getCurrentPhotoPath());
			        }
				 uri = SisterCommon.GetImageURI(uri, this);
			        // Crops to a 1:1 square of half BitmapUtils.MAX_WIDTH on each side, and the
			        // result comes back as request 110.
			        PicturesMenu.cropPictures(uri, 1,1,w/2,w/2, 110);
			break;
		default:
			break;
		}
	}

	private void bindTribeLogo() {
		loading_cirle_view.setVisibility(View.VISIBLE);
		isUploading = true;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 大小折一半
		options.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeFile(tribeLogo, options);
		imageview_photo.setImageBitmap(bm);
		// A fresh GUID for each upload gives every logo its own object key.
		ossFileURL = "tribe_image/" + CreateGUID.GenerateGUID() + ".jpg";
		System.out.println(ossFileURL);
		// 上传至OSS
		TaskHandler tk = null;
		// The URL is stored as soon as sendData returns, before the upload finishes; isUploading
		// keeps checkUserInput from saving until a callback runs.
		ossTrueFileURL = ossCommon.sendData(tribeLogo, ossFileURL,"jpg", tk,
				new SaveCallback() {

					@Override
					public void onSuccess(String objectKey) {
						isUploading = false;
						isUploadSucess = true;

					}

					@Override
					public void onProgress(String objectKey, int byteCount,
							int totalSize) {
						// The progress is turned into a whole percent, for example 512 of 2048
						// bytes gives 25, and posted through the handler.
						double double_nowFileSize = byteCount * 1.0;
						double double_sumFileSize = totalSize * 1.0;
						int tempIntResult = (int) (double_nowFileSize
								/ double_sumFileSize * 100);
						// 0～100消息循环
						ossFilehandler.sendEmptyMessage(tempIntResult);

					}

					@Override
					public void onFailure(String objectKey,
							OSSException ossException) {
						if (ossException.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
							String Bucket = ossException.getObjectKey();
							OSSResponseInfo resp = ossException
									.getOssRespInfo();
							resp.getResponseInfoDom();
							String oss_response_code = resp.getCode() + "";
							String oss_response_RequestId = resp.getRequestId();
							String oss_response_HostId = resp.getHostId();
							String oss_response_message = resp.getMessage();
							String oss_response_to_string = ossException
									.toString();

							ossException.printStackTrace();
						}
						// Toast..显示信息
						isUploading = false;
						isUploadSucess = false;
						// Posting the circle's maximum makes the handler hide the progress view
						// after a failure.
						ossFilehandler.sendEmptyMessage(loading_cirle_view.getMax());
						ToastUtil.showShotToast("网络异常");

					}
				});

	}

	@SuppressLint("HandlerLeak")
	private Handler ossFilehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loading_cirle_view.setProgress(msg.what);
			// The view is hidden only when the progress equals the circle's maximum.
			if (msg.what == loading_cirle_view.getMax()) {
				loading_cirle_view.setVisibility(View.GONE);
			}
		};
	};
	
	
	private void initTitleView()
	{
		setTitleText("编辑部落");
		setLeftDefault();
		setRight2Miss();
	}
	private void bindTribeInfo(){
		editText_tribename.setText(editModel.getName());
		textview_tribename.setText(editModel.getCategoryName());
		System.out.println(editModel.getCategoryId());
		// Storing the server's category ID and image URL means an unchanged category or logo is
		// sent back unchanged in the update.
		tribeTypeID = editModel.getCategoryId();
		e_info.setText(editModel.getIntro());
		ossTrueFileURL = editModel.getImageUrl();
		// If the URL is empty or the load fails, the default head icon is shown.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.showImageOnFail(R.drawable.icon_user_default_head)
				.showImageForEmptyUri(R.drawable.icon_user_default_head)
				.build();
		UniversalImageHelper.getInstance().displayImage(editModel.getImageUrl(), imageview_photo, options,new SimpleImageLoadingListener());

		
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {		
		// 获取部落信息
		case REQUESTCODE_FINDTRIBEINFO:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// A parse or binding failure is reported as a network failure toast.
					editModel = JsonUtil.json2Entity(data, TribeOutDtoModel.class);
					bindTribeInfo();
				} catch (Exception e) {
					ToastUtil.showShotToast("网络连接失败");
				}
			}  else {				
				ToastUtil.showShotToast(message);
			}
			break;
		//修改部落信息
		case REQUESTCODE_SAVETRIBE:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// A data value of "1" means the update was saved; any other value shows the
					// server message and allows another attempt.
					if (data.equals("1")) {
						// 保存成功之后关闭本页并打开部落详情
						ToastUtil.showShotToast("保存成功");
						// This page is closed and the tribe's detail page is opened with the same
						// TribeID.
						finish();
						ActivityUtil.startActivity(TribeEditActivity.this,
								TribeInfoActivity.class, "TribeID", TribeID);
					} else {
						ToastUtil.showShotToast(message);
						isSaveTribe = false;
					}
				} catch (Exception e) {
					isSaveTribe = false;
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				isSaveTribe = false;
				goLogin();
			} else {
				isSaveTribe = false;
				ToastUtil.showShotToast(message);
			}
			break;		

		default:
			break;
		}
	}	

}
