/*
 * Wraps the app's one ImageLoader in a lazily created singleton, so screens load pictures into
 * ImageViews without touching the loader directly. The first getInstance call takes the loader
 * from UniversalImageHelper, which must already be set up at that point.
 */
package com.app.sister.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loading facade over the loader of UniversalImageHelper (initialised by SisterApplication).
 */
public class ImageHelper {

	private static ImageHelper instance;

	private ImageLoader loader;

	private ImageHelper() {
		loader = UniversalImageHelper.getInstance();
	}

	/**
	 * synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized ImageHelper getInstance() {
		if (instance == null) {
			instance = new ImageHelper();
		}
		return instance;
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		loader.displayImage(uri, imageView, options);
	}

	/**
	 * Shows uri with loadingRes while loading and failRes on failure (0 = none), cached as the
	 * app's isCache flag says.
	 */
	public void displayImage(String uri, ImageView imageView, int loadingRes, int failRes, Context context) {
		// Copies the default options and changes only the two placeholders, leaving the shared
		// defaults untouched.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(UniversalImageHelper.getDefaultOption())
				.showImageOnLoading(loadingRes)
				.showImageOnFail(failRes)
				.build();
		loader.displayImage(uri, imageView, options);
	}

	/**
	 * Frees the bitmaps the loader keeps in memory; its disk cache is left alone.
	 */
	public void clearMemoryCache() {
		loader.clearMemoryCache();
	}
}
