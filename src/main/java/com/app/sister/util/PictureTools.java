/*
 * Holds the file of the last camera shot and saves bitmaps as JPEG files.
 */
package com.app.sister.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureTools {

	/** File the camera was last asked to write (set by TakePictureUtil.takePicture). */
	static File currentPhotoPath;

	/** The file of the last camera shot, for results that come back without data. */
	public static File getCurrentPhotoPath() {
		return currentPhotoPath;
	}

	/** Writes bitmap as a JPEG to dirPath/fileName (making the folder) and returns the file. */
	public static File savePhotoToSDCard(Bitmap bitmap, String dirPath, String fileName) {
		File dir = new File(dirPath);
		// A folder that already exists is left as it is.
		dir.mkdirs();
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 keeps the most detail at the largest file size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			LogUtil.i("PictureTools", "save failed: " + e);
		}
		// The File is returned whether or not the write succeeded; a failure reaches only the log.
		return file;
	}
}
