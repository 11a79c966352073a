/*
 * File helpers: checking that external storage is mounted, reading a whole file into memory, and
 * taking the extension from a file name.
 */
package com.app.sister.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/** Whether external storage is mounted. */
	public static boolean existSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The whole file; an unreadable file throws an unchecked exception. */
	public static byte[] toByteArray(File file) {
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at end of file; the whole file ends up
			// in memory, so its size is bounded by the heap.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// The IOException is kept as the cause.
			throw new RuntimeException(e);
		}
	}

	/** Extension without the dot, e.g. "jpg"; "" when there is none. */
	public static String getFileExt(File file) {
		String name = file.getName();
		// lastIndexOf takes the final dot, e.g. "a.tar.gz" gives "gz", ".profile" gives "profile",
		// and a name ending in a dot gives "".
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
