/*
 * Holds a fixed folder path, built once at class load from the external storage root.
 */
package com.app.sister;

import android.os.Environment;

public class Constant {
	/** Folder of the temporary images made for posts and logos. */
	public static final String IMG_PATH = Environment.getExternalStorageDirectory().getPath() + "/xiaomeimei/image/";
}
