/*
 * Keeps one process-wide object whose public fields carry login state, the current user, screen
 * width, version info and other flags that screens read and write directly. onCreate records the
 * instance before it runs init, so getInstance returns null only before the application has been
 * created. init sets up the image loader, the push service and a reusable toast from the
 * application context.
 */
package com.app.sister;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.bean.user.User;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;

/**
 * Application singleton holding the app-wide state the screens share.
 */
public class SisterApplication extends Application {

	private static SisterApplication instance;

	public boolean isLogin = false;
	public User currUser;
	/** Image memory/disc cache flag for the image loader options. */
	public boolean isCache = true;
	public Toast myToast;
	public boolean isUserLoginTimeOutJoin = false;
	public int newMessageNum = 0;
	public boolean isTribeMessageCome = false;
	/** Screen width in px. */
	public int screenWidth;
	/** Minute ticks since the last screen was created or finished. */
	public int autoNum = 0;
	public boolean isRegistLoginActivity = false;
	public boolean goTop = false;
	/** Time of the last pause; never null. */
	public Date lastDataPause = new Date();
	public Date logOffTime;
	public String engine_version_name = "";
	public int engine_version_code = 0;
	public boolean doExit = false;

	public static SisterApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		init(this, null);
	}

	/**
	 * Sets up the image loader, push, the shared toast, screen width and version info. A null
	 * configuration gives the image loader its default one.
	 */
	public void init(Context ctx, ImageLoaderConfiguration configuration) {
		// Everything below is bound to the application context rather than the caller, so none of
		// it holds on to an activity passed in as ctx.
		Context appCtx = ctx.getApplicationContext();
		UniversalImageHelper.init(configuration, appCtx);
		JPushInterface.init(appCtx);
		myToast = Toast.makeText(appCtx, "", Toast.LENGTH_SHORT);
		lastDataPause = new Date();
		screenWidth = appCtx.getResources().getDisplayMetrics().widthPixels;
		// If the package lookup throws, the version fields keep their previous values, which on
		// the first run are the field initializers.
		try {
			PackageInfo info = appCtx.getPackageManager().getPackageInfo(appCtx.getPackageName(), 0);
			engine_version_name = info.versionName;
			engine_version_code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}
