/*
 * Robolectric tests of the app shell. They cover the four-page guide that records the first run
 * and version, the four tabs run inside HomeActivity and the exit dialog, the hint over the
 * diagnosis button, the minute tick that polls messages, the gesture lock after three minutes
 * away, the saved login restored at start, the header buttons, the loading dialogs and TimeThread
 * shutdown. enterHome is shared with other test classes to get past the guide. background() fakes
 * time spent away by backdating lastDataPause before resuming.
 */
package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.library.KnowledgeLibraryActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.control.LockPatternView;
import com.app.sister.host.HostTest;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.TimeThread;

/** The app frame: the guide, the home tabs, the first-use hint, the header and session guard, the saved login. */
public class FrameTest extends HostTest {

	static View clickable(View v) {
		// This returns the first clickable ImageView in depth-first order, or null. An ImageView
		// that is not clickable ends that branch, since it has no children.
		if (v instanceof ImageView && v.isClickable()) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = clickable(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** From the start, the guide (its last page, until passed) enters HomeActivity, whose four tabs run inside it. */
	public static HomeActivity enterHome() {
		Activity guide = launch();
		// Once passed, the guide goes straight on to Home.
		if (!guide.isFinishing()) {
			ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
			assertEquals(4, pager.getAdapter().getCount());
			// Moving to the last of the four pages before clicking gives clickable() the pager
			// content to search.
			pager.setCurrentItem(3);
			clickable(pager).performClick();
			assertTrue(guide.isFinishing());
		}
		return (HomeActivity) next(guide);
	}

	/** The app's settings, read through the Application of the running test. */
	static AppConfig config() {
		return AppConfig.getAppConfig(RuntimeEnvironment.getApplication());
	}

	/** Leaves the app from this screen and comes back after the given time. */
	static void background(Activity a, long millis) {
		pause(a);
		// Set after pause so it replaces any time recorded while pausing; backdating by millis
		// makes the resume see that much time away.
		SisterApplication.getInstance().lastDataPause = new Date(System.currentTimeMillis() - millis);
		((Instrumentation) ReflectionHelpers.getField(a, "mInstrumentation")).callActivityOnResume(a);
		// The Instrumentation call runs onResume alone, without the onRestart and onStart of a
		// full restart.
		settle();
	}

	/** A field of the server's record of the account: what the app reported there. */
	static Object serverUser(String mobile, String field) throws Exception {
		// Reflection reaches HostTest's private static server, then its store and its userByMobile
		// lookup, and finally reads the named field of the returned record. Any missing member
		// throws.
		Field f = HostTest.class.getDeclaredField("server");
		f.setAccessible(true);
		Object server = f.get(null);
		f = server.getClass().getDeclaredField("store");
		f.setAccessible(true);
		Object store = f.get(server);
		Method m = store.getClass().getDeclaredMethod("userByMobile", String.class);
		m.setAccessible(true);
		Object user = m.invoke(store, mobile);
		f = user.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(user);
	}

	static int drawableOf(View v) {
		// This gives the resource id the background drawable was created from, through
		// Robolectric's shadow.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void guideStoresTheFirstRunAndEntersHome() throws Exception {
		Activity guide = launch();
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.viewGroup);
		assertEquals(4, dots.getChildCount());
		assertEquals(R.drawable.white_ball, drawableOf(dots.getChildAt(0)));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		pager.setCurrentItem(3);
		// The dots follow the page: at page 3 the first dot has changed from white_ball to
		// lan_ball and the fourth is bai_ball.
		assertEquals(R.drawable.lan_ball, drawableOf(dots.getChildAt(0)));
		assertEquals(R.drawable.bai_ball, drawableOf(dots.getChildAt(3)));
		clickable(pager).performClick();
		assertTrue(next(guide) instanceof HomeActivity);
		// The loop polls for up to about 2 s (200 × 10 ms) until the version is written.
		for (int i = 0; i < 200 && config().get("temp_sp_version_code") == null; i++) Thread.sleep(10);
		assertEquals(String.valueOf(SisterApplication.getInstance().engine_version_code), config().get("temp_sp_version_code"));
		assertFalse(guide.getSharedPreferences("sister", Context.MODE_PRIVATE).getBoolean("first", true));
		// The next start goes straight to Home; one after the version changed shows the guide.
		Activity again = launch();
		assertTrue(again.isFinishing());
		assertEquals(4, ((HomeActivity) next(again)).getTabWidget().getTabCount());
		// Storing "0" makes the saved version differ from the app's, so the guide stays open
		// instead of finishing.
		config().set("temp_sp_version_code", "0");
		assertFalse(launch().isFinishing());
	}

	@Test
	public void homeShowsFourTabsAndBackAsksToExit() {
		HomeActivity home = enterHome();
		// The expected activity for each tab index, in order.
		Class<?>[] tabs = { AutoActivity.class, GuimiActivity.class, KnowledgeLibraryActivity.class, UserCenterActivity.class };
		for (int i = 0; i < 4; i++) {
			HomeActivity.tabHost.setCurrentTab(i);
			settle();
			Activity tab = home.getLocalActivityManager().getCurrentActivity();
			assertEquals(tabs[i], tab.getClass());
			assertSame(home, tab.getParent());
			// The back key goes to the tab activity, which opens the exit dialog.
			tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确定要退出小妹妹吗？", shadowOf(exit).getMessage().toString());
			// Tabs 0 to 2 cancel, so Home stays open. Tab 3 confirms, so only the last pass
			// finishes Home.
			exit.getButton(i < 3 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			assertEquals(i == 3, home.isFinishing());
		}
		// Confirming sets doExit and closes Home; BaseActivity.onResume then ends each screen
		// (and the process, which this test must not reach).
		assertTrue(SisterApplication.getInstance().doExit);
		assertTrue(home.isFinishing());
	}

	@Test
	public void hintOverTheDiagnosisButtonShowsUntilDismissed() {
		HomeActivity home = enterHome();
		AutoActivity auto = (AutoActivity) home.getLocalActivityManager().getCurrentActivity();
		// Window focus on the diagnosis tab shows the hint that Home owns. Once the hint is tapped
		// away, later focus leaves it hidden.
		auto.onWindowFocusChanged(true);
		assertEquals(View.VISIBLE, home.linear_autofirst.getVisibility());
		home.linear_autofirst.performClick();
		assertEquals(View.GONE, home.linear_autofirst.getVisibility());
		auto.onWindowFocusChanged(true);
		assertEquals(View.GONE, home.linear_autofirst.getVisibility());
	}

	@Test
	public void minuteTickPollsMessagesAndTheBadgeFollows() throws Exception {
		signIn();
		HomeActivity home = enterHome();
		HomeActivity.tabHost.setCurrentTab(1);
		settle();
		View user = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_right2);
		assertEquals(R.drawable.user_button_selector, drawableOf(user));
		// A system time tick triggers the message poll for the signed-in account.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		settle();
		// A new account has its welcome notice unread.
		assertEquals(1, SisterApplication.getInstance().newMessageNum);
		// background with 0 ms just pauses and resumes. On resume the header shows the focused
		// user button for the unread message.
		background(home, 0);
		assertEquals(R.drawable.user_button_focus, drawableOf(user));
	}

	@Test
	public void threeMinutesInTheBackgroundAskForTheGesture() throws Exception {
		String mobile = signIn();
		HomeActivity home = enterHome();
		// One minute away starts nothing. 181 s, just over three minutes, opens LoginActivity as
		// the unlock screen.
		background(home, 60000);
		assertNull(shadowOf((Activity) home).getNextStartedActivity());
		background(home, 181000);
		Activity unlock = next(home);
		assertEquals(LoginActivity.class, unlock.getClass());
		assertTrue(texts(unlock).contains("屏幕解锁"));
		// The mobile is shown masked: the first three digits, four stars, then the digits from
		// index 7 on.
		assertTrue(texts(unlock).contains(mobile.substring(0, 3) + "****" + mobile.substring(7)));
		// Drawing the pattern unlocks the screen, which finishes it and leaves the user signed in.
		draw((LockPatternView) unlock.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		settle();
		assertTrue(unlock.isFinishing());
		assertTrue(SisterApplication.getInstance().isLogin);
	}

	@Test
	public void savedLoginSignsInAgainAtTheStart() throws Exception {
		String mobile = signIn();
		SisterApplication.getInstance().isLogin = false;
		// The in-memory login is cleared while the saved one remains, and entering Home must
		// restore both.
		SisterApplication.getInstance().currUser = null;
		enterHome();
		settle();
		assertTrue(SisterApplication.getInstance().isLogin);
		assertEquals(mobile, SisterApplication.getInstance().currUser.getUser_mobile());
	}

	@Test
	public void headerShowsTheFirstRightButtonOnceSet() {
		HomeActivity home = enterHome();
		BaseActivity auto = (BaseActivity) home.getLocalActivityManager().getCurrentActivity();
		assertFalse(texts(auto).contains("分享"));
		// The first right button shows nothing until setRightButton1 gives it text.
		auto.setRightButton1("分享", 0, null);
		assertTrue(texts(auto).contains("分享"));
	}

	@Test
	public void eachRequestClosesItsOwnLoadingDialog() {
		HomeActivity home = enterHome();
		HttpResponseListener auto = (HttpResponseListener) home.getLocalActivityManager().getCurrentActivity();
		HttpHelper.send(HttpParam.URL.GetOptions, null, auto, 0, true);
		Dialog first = ShadowDialog.getLatestDialog();
		HttpHelper.send(HttpParam.URL.GetOptions, null, auto, 0, true);
		Dialog second = ShadowDialog.getLatestDialog();
		// Two overlapping requests each open their own dialog.
		assertTrue(first.isShowing() && second.isShowing());
		settle();
		assertFalse(first.isShowing());
		// After settle both dialogs are closed, so each response closed the dialog of its own
		// request, not only the latest one.
		assertFalse(second.isShowing());
	}

	@Test
	public void killedTimeThreadEnds() throws Exception {
		// An empty execute leaves only TimeThread's own loop to run.
		TimeThread thread = new TimeThread("count") {
			@Override
			protected void execute() {
			}
		};
		thread.start();
		Thread.sleep(300);
		thread.kill();
		// The join waits at most 2 s, and the thread must have ended within that time.
		thread.join(2000);
		assertFalse(thread.isAlive());
	}
}
