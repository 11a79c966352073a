// Stand-in for an Aliyun OSS (mbaas) upload: there is no OSS, so the "bucket" is the local
// directory named by system property "sister.oss.dir" (default <java.io.tmpdir>/sister-oss),
// which the backend stand-in serves at GET /oss/<objectKey>.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.model.OSSResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/** One object to upload: a local file stored under an object key. */
public class OSSFile {
	private String objectKey;
	private String localFilePath;

	public OSSFile(String objectKey, String localFilePath) {
		this.objectKey = objectKey;
		this.localFilePath = localFilePath;
	}

	/** The stand-in bucket directory. */
	private static File getStorageDir() {
		return new File(System.getProperty("sister.oss.dir",
				new File(System.getProperty("java.io.tmpdir"), "sister-oss").getPath()));
	}

	/** Copies the file on a new thread, reporting progress after each block, then success or failure. */
	public void uploadInBackground(final SaveCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = getStorageDir();
				try {
					upload(new File(dir, objectKey), callback);
				} catch (IOException e) {
					// Failures here always carry code 400 and a random request id, while the OSS
					// SDK passes on the code and request id its server sent.
					OSSResponseInfo info = new OSSResponseInfo(400, e.getMessage(),
							UUID.randomUUID().toString(), dir.getPath());
					callback.onFailure(objectKey, new OSSException(OSSException.ExceptionType.OSS_EXCEPTION,
							objectKey, info, e));
					return;
				}
				callback.onSuccess(objectKey);
			}
		}).start();
	}

	private void upload(File target, SaveCallback callback) throws IOException {
		File source = new File(localFilePath);
		int total = (int) source.length();
		target.getParentFile().mkdirs();
		InputStream in = new FileInputStream(source);
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				callback.onProgress(objectKey, done, total);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
