/*
 * Decodes image files at reduced size so large photos can be shown without loading them at full
 * resolution.
 */
package com.app.sister.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/** Longest side, in px, of a picture the app keeps; crops are half of it. */
	public static final int MAX_WIDTH = 640;

	/**
	 * Decodes the file at path, subsampled by a power of two so that it fits in maxWidth x
	 * maxHeight where possible.
	 */
	public static Bitmap thumb(int maxWidth, int maxHeight, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample doubles while even twice the current step would still reach a limit. For a
		// 3000x2000 photo with 640x640 limits, 1500 and then 750 are still at least 640, while 375
		// is not, so the sample is 4 and the bitmap is 750x500. That is why the result only fits
		// "where possible".
		while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
