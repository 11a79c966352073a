package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.activity.user.UserCenterSetActivity;
import com.app.sister.activity.user.UserMyCollectionActivity;
import com.app.sister.activity.user.UserMyDiagniseResultActivity;
import com.app.sister.activity.user.UserMyMsgActivityNew;
import com.app.sister.activity.user.UserMyPointActivity;
import com.app.sister.control.LockPatternView;
import com.app.sister.host.HostTest;

/** U1 the user-centre tab, U2-U5 the profile, and the re-login a -1 reply offers. */
public class UserCenterTest extends HostTest {

	/** AppConfig keeps its first SharedPreferences in a static, which outlives a test's application. */
	@Before
	public void freshConfig() {
		ReflectionHelpers.setStaticField(AppConfig.class, "appConfig", null);
	}

	/**
	 * settle() until it holds a few times in a row: a request's worker thread does not count as
	 * active until it has begun, so one settle() can return while a request is on its way.
	 */
	static void calm() {
		for (int i = 0; i < 3; i++) {
			settle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		settle();
	}

	/** next(a), calmed. */
	static Activity open(Activity from) {
		Activity a = next(from);
		calm();
		return a;
	}

	/** Logs a new account in through LoginActivity, as signIn() does, and returns its mobile. */
	static String signedIn() throws Exception {
		String mobile = register();
		logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), mobile);
		assertTrue(SisterApplication.getInstance().isLogin);
		return mobile;
	}

	/** The user-centre tab of a HomeActivity entered from the start. */
	static UserCenterActivity centre() {
		HomeActivity home = FrameTest.enterHome();
		HomeActivity.tabHost.setCurrentTab(3);
		calm();
		return (UserCenterActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/** Another screen comes over the activity, then goes away again. */
	static void coverAndUncover(Activity a) {
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnStop(a);
		in.callActivityOnRestart(a);
		in.callActivityOnStart(a);
		in.callActivityOnResume(a);
		calm();
	}

	/** Hands the finished callee's result back to the caller that started it. */
	static void answer(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		calm();
	}

	/**
	 * The same for a tab, which the system answers through its HomeActivity under the tab's id
	 * (Robolectric records no id for a start from a child activity).
	 */
	static void answerTab(Activity tab, int requestCode, Activity callee) throws Exception {
		ReflectionHelpers.callInstanceMethod(Activity.class, tab.getParent(), "dispatchActivityResult",
				ClassParameter.from(String.class, field(Activity.class, tab, "mEmbeddedID")), ClassParameter.from(int.class, requestCode),
				ClassParameter.from(int.class, shadowOf(callee).getResultCode()),
				ClassParameter.from(Intent.class, shadowOf(callee).getResultIntent()),
				ClassParameter.from(android.app.ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
		calm();
	}

	static Activity logIn(Intent loginIntent, String mobile) {
		Activity login = start(loginIntent);
		((EditText) login.findViewById(R.id.editText_login_mobile)).setText(mobile);
		draw((LockPatternView) login.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		calm();
		return login;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shows(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	static Class<?> started(Activity a) {
		return classOf(shadowOf(a).getNextStartedActivity());
	}

	static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		calm();
	}

	/** Texts of what the server recorded of the given kind for the signed-in user. */
	static Set<String> recorded(String kind, int atLeast) throws Exception {
		Object store = field(field(HostTest.class, null, "server"), "store");
		Set<String> out = new TreeSet<String>();
		for (int i = 0; i < 100 && out.size() < atLeast; i++) {
			Thread.sleep(i == 0 ? 0 : 20);
			out.clear();
			synchronized (store) {
				for (Object e : (List<?>) field(store, "events")) {
					if (kind.equals(field(e, "kind")) && SisterApplication.getInstance().currUser.getUser_id().equals(field(e, "userId"))) {
						out.add((String) field(e, "text"));
					}
				}
			}
		}
		return out;
	}

	private static Object field(Object o, String name) throws Exception {
		return field(o.getClass(), o, name);
	}

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void loggedOutCentreOffersLoginOnceAndItsEntryLogsIn() throws Exception {
		String mobile = register();
		UserCenterActivity centre = centre();
		Activity home = centre.getParent();
		assertEquals("应用后台运行超时，自动跳转到登陆页面", ShadowToast.getTextOfLatestToast());
		Activity login = next(centre);
		assertTrue(login instanceof LoginActivity);
		back(login);
		coverAndUncover(home);
		assertNull(shadowOf(centre).getNextStartedActivity());
		assertTrue(shows(centre, R.id.button_login_register));
		assertFalse(shows(centre, R.id.linearLayout_login));

		centre.findViewById(R.id.relativeLayout_my_point).performClick();
		assertEquals(LoginActivity.class, started(centre));
		centre.findViewById(R.id.button_login_register).performClick();
		login = logIn(shadowOf(centre).getNextStartedActivity(), mobile);
		assertTrue(login.isFinishing());
		answerTab(centre, 1, login);
		assertEquals(SisterApplication.getInstance().currUser.getUser_nickname(), text(centre, R.id.textView_username));
		assertTrue(shows(centre, R.id.linearLayout_login));
		assertFalse(shows(centre, R.id.button_login_register));
	}

	@Test
	public void loggedInCentreShowsTheUserOpensItsRowsAndLogsOut() throws Exception {
		signedIn();
		UserCenterActivity centre = centre();
		assertEquals(SisterApplication.getInstance().currUser.getUser_nickname(), text(centre, R.id.textView_username));
		assertEquals("1", text(centre, R.id.textView_unreadcount));
		assertTrue(shows(centre, R.id.textView_unreadcount));
		int[] rows = { R.id.relativeLayout_diagnise_result, R.id.relativeLayout_my_collection, R.id.relativeLayout_my_msg,
				R.id.relativeLayout_my_point, R.id.relativeLayout_set };
		Class<?>[] screens = { UserMyDiagniseResultActivity.class, UserMyCollectionActivity.class, UserMyMsgActivityNew.class,
				UserMyPointActivity.class, UserCenterSetActivity.class };
		for (int i = 0; i < rows.length; i++) {
			centre.findViewById(rows[i]).performClick();
			assertEquals(screens[i], started(centre));
		}
		assertEquals(new TreeSet<String>(Arrays.asList("9", "10", "11", "12", "13")), recorded("log", 5));
		centre.findViewById(R.id.relativeLayout_please_wait).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		centre.findViewById(R.id.button_logout).performClick();
		assertEquals("您确认注销吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertFalse(SisterApplication.getInstance().isLogin);
		assertEquals(0, HomeActivity.tabHost.getCurrentTab());
	}

	static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void staleSessionOnTheCentreOpensLoginOnceAndBackLeavesTheEntry() throws Exception {
		signedIn();
		UserCenterActivity centre = centre();
		SisterApplication.getInstance().currUser.setUser_token("stale");
		coverAndUncover(centre.getParent());
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		back(next(centre));
		shadowOf(centre).clearNextStartedActivities();
		coverAndUncover(centre.getParent());
		assertNull(shadowOf(centre).getNextStartedActivity());
		assertTrue(shows(centre, R.id.button_login_register));
	}

	/** A centre screen's -1 offers the login dialog: logging in returns to it, backing out logs out to the tabs. */
	@Test
	public void reloginDialogReturnsToTheScreenOrLogsOutToTheTabs() throws Exception {
		String mobile = signedIn();
		UserCenterActivity centre = centre();
		centre.findViewById(R.id.relativeLayout_my_point).performClick();
		Activity point = open(centre);
		SisterApplication.getInstance().currUser.setUser_token("stale");
		coverAndUncover(point);
		assertEquals("登录已失效，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		Activity login = logIn(shadowOf(point).getNextStartedActivity(), mobile);
		answer(point, login);
		coverAndUncover(point);
		assertFalse(point.isFinishing());
		assertEquals("500", text(point, R.id.textView_point));

		SisterApplication.getInstance().currUser.setUser_token("stale");
		coverAndUncover(point);
		confirm();
		login = next(point);
		back(login);
		answer(point, login);
		assertTrue(point.isFinishing());
		coverAndUncover(centre.getParent());
		assertFalse(centre.isFinishing());
		assertFalse(SisterApplication.getInstance().isLogin);
		assertTrue(shows(centre, R.id.button_login_register));
	}
}
