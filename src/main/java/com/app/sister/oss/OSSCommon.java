/*
 * Starts uploading a local file to the object store and returns the address the object will have,
 * without waiting for the upload to finish.
 */
package com.app.sister.oss;

import android.content.Context;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.aliyun.mbaas.oss.storage.TaskHandler;

/**
 * Uploads files to OSS. Objects are read back at OSS_URL + object key.
 */
public class OSSCommon {
	/** Public address of the bucket; the app's start and tests point it at the backend ("http://host:port/oss/"). */
	public static String OSS_URL = "http://oss.backend.example/";

	/**
	 * The context is not kept.
	 */
	public OSSCommon(Context context) {
	}

	/**
	 * Starts uploading localFilePath as objectKey; cb is told of progress and the result from a
	 * background thread. fileType and handler are not used by the upload.
	 *
	 * @return the object's public URL
	 */
	public String sendData(String localFilePath, String objectKey, String fileType, TaskHandler handler,
			SaveCallback cb) {
		new OSSFile(objectKey, localFilePath).uploadInBackground(cb);
		// The URL is built at once from OSS_URL and the key, so it is returned before the upload
		// ends and regardless of its outcome; cb is the only place the result is reported.
		return OSS_URL + objectKey;
	}
}
