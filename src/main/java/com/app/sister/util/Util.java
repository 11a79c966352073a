/*
 * Two static helpers: a time-based filter that turns away repeated clicks, and a search for the
 * smallest value in a Vector.
 */
package com.app.sister.util;

import android.os.SystemClock;

import java.util.Vector;

public class Util {

	/** SystemClock.uptimeMillis() of the last accepted click. */
	private static long lastClickTime = -1000;

	/**
	 * True when called 2 to 499 ms after the last accepted call. Calls at most 1 ms apart come
	 * from the same click (a handler may check twice) and are accepted.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		long gap = now - lastClickTime;
		// A rejected call returns before the update below, so the 500 ms window always runs from
		// the last accepted call. With last = 1000 and now = 1200, the gap is 200 and the call is
		// rejected. The start value of -1000 makes the first gap at least 1000, so the first call
		// is accepted.
		if (gap > 1 && gap < 500) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** Index of the smallest value (the first one on a tie). */
	public static int getMinIndex(Vector<Float> values) {
		int index = 0;
		for (int i = 1; i < values.size(); i++) {
			// Strict less-than keeps the earlier index on ties. An empty vector also yields 0.
			if (values.get(i) < values.get(index)) {
				index = i;
			}
		}
		return index;
	}
}
