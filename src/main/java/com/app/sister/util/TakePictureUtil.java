/*
 * Starts camera and gallery requests that both come back under REQUEST_CODE, turns a gallery
 * result into a file path, and writes scaled-down JPEG copies of pictures. takePicture records its
 * target file in PictureTools, because the camera writes there and returns no Uri. getPicture
 * handles only the gallery case. saveCompressionImage is independent of both and can be run on any
 * readable image path.
 */
package com.app.sister.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.sister.common.SisterCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Camera and gallery requests, both answered under REQUEST_CODE, and picture compression.
 */
public class TakePictureUtil {

	public static final int REQUEST_CODE = 113;

	/** Longest side of a compressed picture, in px. */
	private static final int MAX_SIDE = 800;

	/** A new unique file name with the given extension, e.g. "20240101123000123.png". */
	public static String getNewImageName(String ext) {
		// A millisecond timestamp in the device's time zone; two calls within the same millisecond
		// produce the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "." + ext;
	}

	/** Opens the camera to write dirPath/fileName; that file becomes PictureTools' current photo. */
	public static void takePicture(Activity activity, String fileName, String dirPath) {
		File dir = new File(dirPath);
		dir.mkdirs();
		File file = new File(dir, fileName);
		// Recorded before the camera starts, so the result handler can read it through
		// PictureTools.getCurrentPhotoPath.
		PictureTools.currentPhotoPath = file;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size image to this file Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** Opens the gallery to pick one picture. */
	public static void pickPicture(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * The file path of a picture picked from the gallery; null for any other result (a camera shot
	 * returns no Uri). crop is not used.
	 */
	public static String getPicture(Activity activity, int requestCode, int resultCode, Intent data, boolean crop) {
		// Any mismatch gives null, including a cancelled pick (RESULT_CANCELED).
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return null;
		}
		Uri uri = SisterCommon.GetImageURI(data.getData(), activity);
		// Only a file-scheme Uri yields a path; any other scheme from GetImageURI gives null.
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/**
	 * Writes a JPEG copy of srcPath, scaled down to at most MAX_SIDE px a side, into destDir under
	 * a new name and returns its path. fromApp marks a file the app wrote itself (camera shot or
	 * crop); the copy is made the same way either way.
	 */
	public static String saveCompressionImage(String srcPath, boolean fromApp, String destDir) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		// The sample doubles until the longer side fits. For a 4000x3000 photo, 4000, 2000 and
		// 1000 are all over 800 but 500 is not, so the sample is 8 and the bitmap is 500x375.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		File dir = new File(destDir);
		dir.mkdirs();
		// A fresh timestamp name, so the source is not overwritten even when destDir is its own
		// folder.
		File dest = new File(dir, getNewImageName("jpg"));
		try {
			FileOutputStream out = new FileOutputStream(dest);
			// Quality 80 trades some detail for a smaller file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			LogUtil.i("TakePictureUtil", "compress failed: " + e);
		}
		// The path is returned even when writing failed; the failure reaches only the log.
		return dest.getPath();
	}
}
