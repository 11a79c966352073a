/*
 * Starts the backend server in this JVM when the class loads, copies everything printed to
 * System.out into serverLog so verify codes can be read back, and points the app's API and OSS
 * base URLs at that server. Tests then drive the app through Robolectric. post and register talk
 * to the server directly, signIn goes through LoginActivity by drawing a pattern, and launch,
 * start and next build activities. settle is the shared synchronisation point: the helpers that
 * trigger work call it, and so does @After. Cutting the request pool's keep-alive to one
 * nanosecond lets pool size stand for the number of requests in flight.
 */
package com.app.sister.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import backend.SisterServer;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.control.LockPatternView;
import com.app.sister.oss.OSSCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.util.ThreadPoolUtil;
import com.app.sister.util.Util;

/**
 * The host: Robolectric is the phone, the stubs/ server the backend. The server starts once per
 * sandbox, and HttpParam.ADDRESS points at it before HttpParam.URL is first read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealTabActivity.class,
		RealTabs.RealParent.class, RealTabs.SandboxAuthority.class })
public abstract class HostTest {
	// Set once in the static block. port() and both base URLs derive from it.
	private static SisterServer server;
	/** What the server printed: it writes the verify codes there, as no SMS can be sent. */
	private static final StringBuffer serverLog = new StringBuffer();

	static {
		// The original stream is kept so output still reaches the console; the replacement also
		// copies each byte range into serverLog.
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Single bytes go through the array form, so both write paths log the same way.
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				// StringBuffer is synchronised, so appends from server threads and regex scans
				// from the test thread do not interleave within one call.
				serverLog.append(new String(b, off, len));
			}
		}, true));
		// Starting with 0 and reading getPort afterwards means the URLs below use whatever port
		// the server actually holds.
		try {
			server = SisterServer.start(0);
		} catch (java.io.IOException e) {
			// A server that cannot start makes class initialisation fail, so no test runs without
			// a backend.
			throw new ExceptionInInitializerError(e);
		}
		((ThreadPoolExecutor) ThreadPoolUtil.HTTP_THREAD_POOL).setKeepAliveTime(1, TimeUnit.NANOSECONDS);
		// Both bases end in a slash, so paths such as "Users/GetVerifyCode" are appended directly.
		HttpParam.ADDRESS = "http://127.0.0.1:" + server.getPort() + "/api/";
		OSSCommon.OSS_URL = "http://127.0.0.1:" + server.getPort() + "/oss/";
	}

	public static int port() {
		return server.getPort();
	}

	/** The last verify code the server sent to the mobile. */
	public static String verifyCode(String mobile) {
		// The whole log is scanned and the last match kept, so after repeated requests for one
		// mobile the newest code wins; null if none was logged. newMobile's numbers are digits
		// only, so they match themselves as a regex.
		Matcher m = Pattern.compile("verify code for " + mobile + ": (\\d+)").matcher(serverLog);
		String code = null;
		while (m.find()) code = m.group(1);
		return code;
	}

	private static int mobiles = (int) (System.nanoTime() % 1000000);

	/** A mobile number no test has used yet. */
	public static String newMobile() {
		// 139 plus eight zero-padded digits gives 11 digits starting with 1, the form the server's
		// code request accepts. For example, a counter of 123456 becomes 13900123457 after the
		// increment.
		return String.format("139%08d", ++mobiles);
	}

	/** Posts a form to the server as the app would, and returns the reply's body. */
	public static String post(String path, String... keyValues) throws IOException {
		StringBuilder form = new StringBuilder();
		// Expects key, value, key, value. Values are URL-encoded as UTF-8; keys are used as given.
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		// Same base as the app, so the request reaches the same server and store the app sees.
		HttpURLConnection c = (HttpURLConnection) new URL(HttpParam.ADDRESS + path).openConnection();
		// With output enabled, HttpURLConnection sends a POST, and the body is written before the
		// reply is read.
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// getInputStream throws IOException on an HTTP error status, so such replies surface as
		// exceptions rather than bodies.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Registers a new account with the gesture password 0-1-2-5 ("0125") and returns its mobile. */
	public static String register() throws IOException {
		String mobile = newMobile();
		// The server runs in this JVM and logs the code before it replies, so by the time post
		// returns, verifyCode can find it.
		post("Users/GetVerifyCode", "Mobile", mobile);
		// "0125" names the cells signIn later draws and meets the server's four-point minimum for
		// passwords.
		post("Users/AppRegister", "Mobile", mobile, "VerifyCode", verifyCode(mobile), "Password", "0125", "RePassword", "0125");
		return mobile;
	}

	/** Logs a new account in through LoginActivity, as a user does, and returns its mobile. */
	public static String signIn() throws IOException {
		String mobile = register();
		// start resumes the activity and drains the looper before the fields are filled.
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.editText_login_mobile)).setText(mobile);
		// Same cells as the registered password. The settle below waits for whatever request the
		// finished pattern starts and for its reply to reach the main looper.
		draw((LockPatternView) login.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		settle();
		// isLogin is read from the application singleton, so this sees the state the login reply
		// left.
		if (!SisterApplication.getInstance().isLogin) throw new AssertionError("login failed for " + mobile);
		// The login screen is paused before returning, as when the user moves on, and the caller
		// continues in the logged-in state.
		pause(login);
		return mobile;
	}

	/** Drags a finger over the pattern's cells (0..8, row by row). */
	public static void draw(LockPatternView view, int... cells) {
		// A view that was never laid out has width 0, and every cell would map to (0,0). It is
		// laid out at 300x300 first; a view already laid out keeps its size.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 300, 300);
		}
		// Example: width 300 gives cell 100, so cell 5 (row 1, column 2) is touched at (250, 150).
		float cell = view.getWidth() / 3f;
		long t = 0;
		for (int i = 0; i < cells.length; i++) {
			float x = (cells[i] % 3 + 0.5f) * cell, y = (cells[i] / 3 + 0.5f) * cell;
			// Event times rise by one from 0, and all events share downTime 0. The first cell is a
			// DOWN and each later cell a MOVE.
			view.dispatchTouchEvent(MotionEvent.obtain(0, t++, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			// The UP reuses the last cell's position and time, ending the gesture there. An empty
			// cells array sends nothing.
			if (i == cells.length - 1) view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, x, y, 0));
		}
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
			// Needs an explicit component, such as Intent(Context, Class) or the launcher lookup
			// provides.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start, postCreate, resume and visible, so the returned activity
			// is on screen.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Requests started in onCreate or onResume finish before the caller inspects the
			// screen.
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the given one asked for last. */
	public static Activity next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk through the
		// started intents until null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) throw new AssertionError("nothing started from " + from);
		return start(intent);
	}

	/**
	 * Runs the main looper until every request has come back and nothing is pending, then lets
	 * half a second pass on the app's clock, as a user takes before the next action. The request
	 * pool's idle threads end at once (see the static block), so a live thread means a request in
	 * flight, counted from the moment it is handed over.
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.HTTP_THREAD_POOL;
		// At most 1000 rounds of 10 ms, about ten seconds, after which the clock is advanced
		// anyway and the caller goes on.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Both are needed: a finished request may still have its callback queued, and an idle
			// looper says nothing about a request still on a pool thread.
			if (pool.getPoolSize() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) break;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and skips the clock advance below.
				return;
			}
		}
		// Advanced even when the loop stopped at its limit, so every completed settle moves the
		// app clock by the same 500 ms.
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
	}

	/**
	 * Each test is a fresh start of the app: the click guard's last click belongs to an earlier
	 * test's clock.
	 */
	@Before
	public void freshStart() {
		// A value left from an earlier test's later clock could make this test's first click look
		// like a repeat. Resetting it to -1000 ms avoids that.
		ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -1000L);
	}

	/** Lets what a test started finish within it, so no late reply lands in the next test. */
	@After
	public void settleAfter() {
		settle();
	}

	/** Pauses a screen, as the system does when it closes or the app leaves the front. */
	public static void pause(Activity a) {
		((Instrumentation) ReflectionHelpers.getField(a, "mInstrumentation")).callActivityOnPause(a);
		// Requests the screen starts in onPause finish here, before the caller goes on.
		settle();
	}

	/** Texts of the TextViews (buttons too) that show on the activity's window. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		// Starting at the decor view covers everything in the window, not only the content view.
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// isShown is false for a hidden view and all its descendants, so the whole subtree is
		// skipped.
		if (!v.isShown()) return;
		// Empty texts are left out. Order is depth-first: parent before children, children in
		// index order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Lays the window out at 480x800 and writes it as a PNG. */
	public static void screenshot(Activity activity, String path) throws Exception {
		// A fixed 480x800 layout is forced whatever the window had, so every shot has the same
		// size.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// Start runs under native graphics mode, which makes draw produce real pixels rather than
		// an empty bitmap.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		// PNG is lossless, so the quality argument 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
