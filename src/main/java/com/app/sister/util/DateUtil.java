/*
 * Formats the current time for the server.
 */
package com.app.sister.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** Now as a server date string, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
		// device's time zone is used.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
