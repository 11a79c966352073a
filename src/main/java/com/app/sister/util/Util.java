package com.app.sister.util;

import java.util.Vector;

public class Util {

	/** System.nanoTime() of the last accepted click. */
	private static long lastClickTime = System.nanoTime() - 1000000000L;

	/**
	 * True when called 1 to 500 ms after the last accepted call. Calls less than 1 ms apart come
	 * from the same click (a handler may check twice) and are accepted.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.nanoTime();
		long gap = now - lastClickTime;
		if (gap >= 1000000L && gap < 500000000L) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** Index of the smallest value (the first one on a tie). */
	public static int getMinIndex(Vector<Float> values) {
		int index = 0;
		for (int i = 1; i < values.size(); i++) {
			if (values.get(i) < values.get(index)) {
				index = i;
			}
		}
		return index;
	}
}
