/*
 * Shows a popup at the bottom of the screen whose buttons close it and then start the camera,
 * start the gallery picker, or do nothing more. The camera writes a new JPEG into the app's
 * external DCIM folder. Both requests come back to the activity under the same request code. The
 * constructor stores the activity in a static field that cropPictures uses later, so a crop can
 * start only after a menu has been built, and always from the most recently built menu's activity.
 */
package com.app.sister.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.sister.R;

/**
 * Bottom popup offering the camera or the gallery; both answer with TakePictureUtil.REQUEST_CODE
 * (113). The caller then crops through cropPictures.
 */
public class PicturesMenu {

	/** Activity of the last menu, which cropPictures starts the crop from. */
	private static Activity activity;

	private PopupWindow popupWindow;

	/** crop: the picture will be cropped (the caller does so on result 113). */
	public PicturesMenu(final Activity act, boolean crop) {
		// Overwrites the shared static, so building a menu on another screen sends later crops
		// there.
		activity = act;
		View view = LayoutInflater.from(act).inflate(R.layout.popup_pictures_menu, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		// A background must be set for an outside touch or the back key to close the popup; a
		// transparent one draws nothing.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		view.findViewById(R.id.popup_pictures_take).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The photo goes into the app's own external DCIM folder under a new timestamp
				// name.
				String dir = act.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
				TakePictureUtil.takePicture(act, TakePictureUtil.getNewImageName("jpg"), dir);
			}
		});
		view.findViewById(R.id.popup_pictures_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				TakePictureUtil.pickPicture(act);
			}
		});
		view.findViewById(R.id.popup_pictures_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	public void showPopupWindow(View anchor) {
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Starts the system crop on uri from the last menu's activity; the cropped bitmap comes back
	 * in the "data" extra under requestCode.
	 */
	public static void cropPictures(Uri uri, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The extras ask the crop screen for an aspectX:aspectY frame scaled to outputX by outputY
		// pixels.
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}
}
