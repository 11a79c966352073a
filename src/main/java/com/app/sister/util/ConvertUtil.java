/*
 * Small conversions: density-independent pixels to screen pixels, and bytes to Base64 text.
 */
package com.app.sister.util;

import android.content.Context;
import android.util.Base64;

public class ConvertUtil {

	/** dp to px, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** The bytes as one line of Base64 text. */
	public static String convertBytes(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
