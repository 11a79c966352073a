/*
 * Static helpers that build an explicit Intent for a target screen, optionally add String extras,
 * a Bundle or flags, and start it from the given context. Some variants start it for a result or
 * close the calling screen afterwards.
 */
package com.app.sister.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Vector;

/**
 * Navigation helpers. Extras are put as String extras.
 */
public class ActivityUtil {

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void startActivity(Context context, Class<?> cls, String key, String value) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}

	/** keys.get(i) carries values.get(i). */
	public static void startActivity(Context context, Class<?> cls, Vector<String> keys, Vector<String> values) {
		Intent intent = new Intent(context, cls);
		// The loop runs over keys, so values needs at least as many entries; a repeated key keeps
		// its last value.
		for (int i = 0; i < keys.size(); i++) {
			intent.putExtra(keys.get(i), values.get(i));
		}
		context.startActivity(intent);
	}

	/** extras may be null; flags 0 adds none. */
	public static void startActivity(Context context, Class<?> cls, Bundle extras, int flags) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// addFlags ORs the bits in, so 0 leaves the Intent unchanged.
		intent.addFlags(flags);
		context.startActivity(intent);
	}

	/** context must be an Activity. */
	public static void startActivityForResult(Context context, Class<?> cls, int requestCode) {
		((Activity) context).startActivityForResult(new Intent(context, cls), requestCode);
	}

	public static void jumpToPage(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	/**
	 * Starts cls with the bundle (may be null), for a result when forResult is set; finishSelf
	 * then closes the calling screen.
	 */
	public static void jumpToPage(Activity activity, Class<?> cls, Bundle bundle, boolean forResult, int requestCode,
			boolean finishSelf) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// requestCode is used only when forResult is true.
		if (forResult) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
		// finish runs after the start call, so the new screen is already requested when the caller
		// closes.
		if (finishSelf) {
			activity.finish();
		}
	}
}
