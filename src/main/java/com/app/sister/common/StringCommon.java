/*
 * Rewrites strings one character at a time for display. Both helpers call methods on their
 * argument, so the input must not be null.
 */
package com.app.sister.common;

/**
 * Text helpers that make Chinese text wrap evenly in a TextView.
 */
public class StringCommon {
	/** Turns half-width characters into full-width ones: ' ' into U+3000, '!'..'~' into U+FF01..U+FF5E. */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// 65248 is 0xFEE0, the distance from the ASCII forms to the full-width forms: 'A'
				// (65) becomes U+FF21. Characters from 127 upward pass through unchanged.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/** Replaces Chinese brackets, parentheses, colons and exclamation marks with ASCII ones. */
	public static String StringFilter(String str) {
		return str.replace('【', '[').replace('】', ']').replace('（', '(').replace('）', ')')
				.replace('：', ':').replace('！', '!');
	}
}
