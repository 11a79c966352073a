/*
 * Recursively empties a folder on disk.
 */
package com.app.sister.util;

import java.io.File;

public class FileHelper {

	/** Deletes everything inside dirPath; the folder itself stays. */
	public static void delAllFile(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		// listFiles gives null when dirPath is not a folder or cannot be read; nothing is deleted
		// then.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Subfolders are emptied first because File.delete removes only empty folders.
				delAllFile(file.getPath());
			}
			file.delete();
		}
	}
}
