/*
 * Writes info and debug lines to the Android log under the caller's tag.
 */
package com.app.sister.util;

import android.util.Log;

/** android.util.Log wrapper; a null message is logged as "null". */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
