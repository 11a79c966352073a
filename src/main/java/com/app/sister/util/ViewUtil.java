/*
 * Single helper that fills a TextView, so callers need no null check.
 */
package com.app.sister.util;

import android.widget.TextView;

public class ViewUtil {

	/** Sets text, "" for null. */
	public static void bindView(TextView view, String text) {
		view.setText(text == null ? "" : text);
	}
}
