/*
 * Collects static helpers the screens share: unit conversion, resolving a picture Uri, comment
 * paging, status bar size, keyboard control, date strings and the push alias. None of them keeps
 * state between calls; each works only from its arguments and the platform.
 */
package com.app.sister.common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import com.app.sister.util.ConvertUtil;
import com.app.sister.util.DateUtil;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Small helpers shared by the screens.
 */
public class SisterCommon {
	/** Comments per page of a topic (TopicInfoCommentActivity). */
	private static final int COMMENT_PAGE_SIZE = 20;

	public static int dip2px(Context context, float dpValue) {
		return ConvertUtil.dip2px(context, dpValue);
	}

	/**
	 * A picked or shot picture as a file Uri: a content Uri is turned into the file it stands for,
	 * any other Uri (or one the provider can't resolve) is returned as it is.
	 */
	public static Uri GetImageURI(Uri uri, Activity act) {
		// Only content Uris go through the resolver, since a file Uri already names its path.
		if (!"content".equals(uri.getScheme())) {
			return uri;
		}
		// Asks the provider for the DATA column, which holds the file path. The query itself
		// returns null when the provider cannot answer.
		Cursor cursor = act.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return uri;
		}
		String path = null;
		if (cursor.moveToFirst()) {
			path = cursor.getString(0);
		}
		// Closed before the path is checked, so the cursor is released on both outcomes.
		cursor.close();
		return path == null ? uri : Uri.fromFile(new File(path));
	}

	/**
	 * Where a comment floor is in the comment list: {pageIndex, row}, both from 1; row counts from
	 * the list header, so floor 1 is {1, 1} and floor 21 is {2, 1}.
	 */
	public static int[] getPageIndexByFloor(int floor) {
		// Java integer division truncates, so floor 40 gives {2, 20} and floor 0 gives {1, 0}.
		return new int[] { (floor - 1) / COMMENT_PAGE_SIZE + 1, (floor - 1) % COMMENT_PAGE_SIZE + 1 };
	}

	/** Height of the status bar in px. */
	public static int getStatusBarHeight(Activity activity) {
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, and that is mapped to a
		// height of 0.
		return resId == 0 ? 0 : activity.getResources().getDimensionPixelSize(resId);
	}

	/** Keeps the soft keyboard from opening when the EditText gets focus (from Android 5.0). */
	public static void disableShowSoftInput(EditText editText) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setShowSoftInputOnFocus exists only from API 21. On older releases the call is
			// skipped and the keyboard opens as usual.
			editText.setShowSoftInputOnFocus(false);
		}
	}

	/** Now as a server date string. */
	public static String getNowTime() {
		return DateUtil.now();
	}

	/** Parses a server date "yyyy-MM-dd HH:mm:ss"; null if it is not one. */
	public static Date getStringDateC(String str) {
		// The ParsePosition overload returns null on a mismatch instead of throwing
		// ParseException. A new formatter is built on each call, so no SimpleDateFormat is shared
		// between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str, new ParsePosition(0));
	}

	/** The day of date as "yyyy-MM-dd", "" for null. */
	public static String getDateStr(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** Sets this device's push alias (the mobile on login, a throw-away GUID on logout). */
	public static void setJPushAlias(String alias, Context context) {
		// The application context is passed, so the push library keeps no reference to the
		// caller's Activity. The callback does nothing with the result code.
		JPushInterface.setAliasAndTags(context.getApplicationContext(), alias, null, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
			}
		});
	}
}
