/*
 * Keeps one shared image loader for the app and supplies its default loader configuration and
 * display options. init must run before images load; it falls back to the default configuration
 * when given null and configures the loader only once.
 */
package com.app.sister.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.app.sister.SisterApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class UniversalImageHelper {

	private static volatile ImageLoader instance = null;
	
	private Context ctx;

	/**
	 * Double-checked locking on the volatile field gives every caller the same lazily created
	 * loader.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader() {
					};
				}
			}
		}
		return instance;
	}
	
	public static synchronized void init(ImageLoaderConfiguration configuration,Context mContext) {
		if (configuration == null) {
			configuration = getDefaultConfiguration(mContext);
		}
		// Later init calls are ignored once the loader is configured, even with another
		// configuration.
		if (!getInstance().isInited()) {
			getInstance().init(configuration);
		}
	}
	
	

	/**
	 * Empty URIs and failed loads show a blank ColorDrawable; memory and disk caching follow the
	 * application's isCache flag as read at this call.
	 */
	public static DisplayImageOptions getDefaultOption() {
		DisplayImageOptions configuration = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(new ColorDrawable())
				.showImageOnFail(new ColorDrawable())
				.cacheInMemory(SisterApplication.getInstance().isCache)
				.cacheOnDisc(SisterApplication.getInstance().isCache)
				.build();

		return configuration;
	}

	public static ImageLoaderConfiguration getDefaultConfiguration(
			Context mContext) {
		// Threads run at priority 3, below normal; LIFO loads the newest requests first, and
		// cached files are named by MD5 hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				// /**缓存文件名生成规则**/
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// /**队列顺序**/
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 连接超时3秒，读取超时8秒
				.imageDownloader(
						new BaseImageDownloader(mContext, 3 * 1000, 8 * 1000))
				.build();

		return config;
	}
}
