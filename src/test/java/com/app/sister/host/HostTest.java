package com.app.sister.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.SisterServer;

import com.app.sister.oss.OSSCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.util.ThreadPoolUtil;

/**
 * The host: Robolectric is the phone, the stubs/ server the backend. The server starts once per
 * sandbox, and HttpParam.ADDRESS points at it before HttpParam.URL is first read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealTabActivity.class,
		RealTabs.RealParent.class, RealTabs.SandboxAuthority.class })
public abstract class HostTest {
	private static SisterServer server;

	static {
		try {
			server = SisterServer.start(0);
		} catch (java.io.IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		HttpParam.ADDRESS = "http://127.0.0.1:" + server.getPort() + "/api/";
		OSSCommon.OSS_URL = "http://127.0.0.1:" + server.getPort() + "/oss/";
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** Creates, starts and resumes the activity the intent names, as the system would. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the given one asked for last. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) throw new AssertionError("nothing started from " + from);
		return start(intent);
	}

	/** Runs the main looper until every request has come back and nothing is pending. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.HTTP_THREAD_POOL;
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Texts of the TextViews (buttons too) that show on the activity's window. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Lays the window out at 480x800 and writes it as a PNG. */
	public static void screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
