/*
 * Drives the login, gesture-unlock, two-step registration and find-password screens through
 * Robolectric, then checks toasts, prompt text, saved config and the server's user record. Every
 * test starts from a logged-out state, registers or signs in through helpers from HostTest and
 * FrameTest, and reaches each screen through the same tab or button a user would press. The static
 * helpers that type, draw and read prompts are shared with other tests. Gesture patterns are cell
 * indexes 0–8, and the digits are saved in order, so cells 0,1,2,5 become the password "0125".
 */
package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.login.FindpwdActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.login.PrivateRolesActivity;
import com.app.sister.activity.login.RegistActivity;
import com.app.sister.activity.login.RegistNewActivity;
import com.app.sister.control.LockPatternView;
import com.app.sister.host.HostTest;

/** Login and registration: log in, unlock, register, find password, push state. */
public class LoginTest extends HostTest {

	/** Home, then the user tab, which opens the login screen for a logged-out user. */
	static LoginActivity loginScreen() {
		// The login screen only appears for a logged-out user, so callers must not already be
		// signed in.
		HomeActivity home = FrameTest.enterHome();
		// Index 3 is the user tab; switching to it makes the tab's activity start LoginActivity.
		HomeActivity.tabHost.setCurrentTab(3);
		settle();
		Activity center = home.getLocalActivityManager().getCurrentActivity();
		// next returns the activity that center started, cast here because the user tab always
		// launches the login screen.
		LoginActivity login = (LoginActivity) next(center);
		// The tab asks again from onResume; with FLAG_ACTIVITY_SINGLE_TOP that lands on the same screen.
		while (shadowOf(center).peekNextStartedActivity() != null) shadowOf(center).getNextStartedActivity();
		return login;
	}

	/**
	 * Draws the cells in order on the screen's LockPatternView, then settles so the view's
	 * completion callback and any network replies run before the caller asserts.
	 */
	static void draw(Activity a, int... cells) {
		draw((LockPatternView) a.findViewById(R.id.lock_pattern), cells);
		settle();
	}

	/**
	 * Sets the text only and does not settle, so a screen that reacts to typing needs a settle()
	 * afterwards.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads the title above the pattern, which the screens rewrite to report pattern errors and
	 * the next step.
	 */
	static String prompt(Activity a) {
		return ((TextView) a.findViewById(R.id.textView_pwdtitle)).getText().toString();
	}

	/**
	 * Returns the latest toast shown in the test, so an assertion can pass on an older toast if
	 * the step under test shows none.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void logsInWithMobileAndPattern() throws Exception {
		String mobile = register();
		LoginActivity login = loginScreen();
		assertTrue(texts(login).contains("登录") && texts(login).contains("     注册"));
		type(login, R.id.editText_login_mobile, mobile);
		// Drawing completes the login at once; there is no separate login button.
		draw(login, 0, 1, 2, 5);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("login", false));
		SisterApplication app = SisterApplication.getInstance();
		assertTrue(app.isLogin);
		assertEquals(mobile, app.currUser.getUser_mobile());
		assertEquals(mobile, FrameTest.config().get("temp_sp_logined_mobile"));
		// The stored password is the drawn cell digits 0,1,2,5 joined as "0125".
		assertEquals("0125", FrameTest.config().get("temp_sp_login_password"));
		assertEquals("1", FrameTest.config().get("temp_sp_islogin"));
		// The push alias is the mobile; the server holds this install's registration id.
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(mobile, ctx.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null));
		assertEquals(JPushInterface.getRegistrationID(ctx), FrameTest.serverUser(mobile, "jpushId"));
		// The server marks the user online once the login succeeds.
		assertEquals(1, FrameTest.serverUser(mobile, "online"));
	}

	@Test
	public void loginMistakesShowTheirMessages() throws Exception {
		String mobile = register();
		LoginActivity login = loginScreen();
		// Each bad input is checked before the pattern, so the same valid-length pattern is reused
		// to reach each mobile error.
		type(login, R.id.editText_login_mobile, "");
		draw(login, 0, 1, 2, 5);
		assertEquals("手机号为空，请填写", toast());
		// Seven digits is too short for a mobile number, so it fails the format check.
		type(login, R.id.editText_login_mobile, "1390000");
		draw(login, 0, 1, 2, 5);
		assertEquals("请输入正确的手机号", toast());
		type(login, R.id.editText_login_mobile, mobile);
		// Three cells is below the four-cell minimum, so the pattern is rejected before anything
		// is sent.
		draw(login, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", prompt(login));
		// Five cells passes the length check but is not the registered "0125".
		draw(login, 0, 1, 2, 5, 8);
		assertEquals("密码错误，请重新输入", prompt(login));
		// A well-formed number the server has never seen fails with the not-registered toast.
		type(login, R.id.editText_login_mobile, newMobile());
		draw(login, 0, 1, 2, 5);
		assertEquals("该手机号未注册，请先注册", toast());
		assertFalse(SisterApplication.getInstance().isLogin);
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongUnlockPatternsLogOutToHome() throws Exception {
		String mobile = signIn();
		HomeActivity home = FrameTest.enterHome();
		// Backgrounding the home screen for this long brings up LoginActivity as the unlock
		// screen.
		FrameTest.background(home, 181000);
		LoginActivity unlock = (LoginActivity) next(home);
		// The count goes down with each wrong pattern: the first three misses report 3, 2 and then
		// a last warning, and the fourth miss logs out.
		String[] left = { "密码错误，还可以输入3次", "密码错误，还可以输入2次", "密码错误，再次输错将返回首页" };
		for (String message : left) {
			draw(unlock, 6, 7, 8, 5);
			assertEquals(message, prompt(unlock));
		}
		assertTrue(SisterApplication.getInstance().isLogin);
		// This is the fourth wrong pattern, which ends the session instead of prompting again.
		draw(unlock, 6, 7, 8, 5);
		assertTrue(unlock.isFinishing());
		assertEquals(HomeActivity.class, next(unlock).getClass());
		assertFalse(SisterApplication.getInstance().isLogin);
		// Logging out writes an empty string, not "0", to the login flag.
		assertEquals("", FrameTest.config().get("temp_sp_islogin"));
		// The server was told this install went offline.
		assertNull(FrameTest.serverUser(mobile, "jpushId"));
	}

	@Test
	public void leavingTheUnlockScreenLogsOutToTheFirstTab() throws Exception {
		String mobile = signIn();
		HomeActivity home = FrameTest.enterHome();
		// A tab other than the first is chosen so the test can show that leaving unlock resets the
		// tab to index 0.
		HomeActivity.tabHost.setCurrentTab(2);
		FrameTest.background(home, 181000);
		LoginActivity unlock = (LoginActivity) next(home);
		unlock.findViewById(R.id.btn_left).performClick();
		settle();
		assertTrue(unlock.isFinishing());
		assertEquals(HomeActivity.class, next(unlock).getClass());
		assertEquals(0, HomeActivity.tabHost.getCurrentTab());
		assertFalse(SisterApplication.getInstance().isLogin);
		// The push alias is no longer the mobile, and the server has the install offline.
		Context ctx = RuntimeEnvironment.getApplication();
		// Only checks that the alias is no longer the mobile; the test does not check what the new
		// alias is.
		assertFalse(mobile.equals(ctx.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null)));
		assertNull(FrameTest.serverUser(mobile, "jpushId"));
	}

	@Test
	public void registerStepOneTakesTheMobileAndThePatternTwice() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.btn_right2).performClick();
		Activity step1 = next(login);
		assertEquals(RegistNewActivity.class, step1.getClass());
		// With the mobile still empty, the format toast comes first, even though the pattern is
		// valid.
		draw(step1, 0, 1, 2, 5);
		assertEquals("您输入的手机号格式有误", toast());
		type(step1, R.id.editText_regist_mobile, register());
		draw(step1, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", prompt(step1));
		// The first valid pattern is held and the screen asks for it again.
		draw(step1, 0, 1, 2, 5);
		assertEquals("请再次绘制手势密码", prompt(step1));
		// A second pattern that differs ("0124" against "0125") throws away both and starts again
		// from the first draw.
		draw(step1, 0, 1, 2, 4);
		assertEquals("两次绘制不一致，请重新绘制", prompt(step1));
		// A matching pair completes the pattern, and the mobile from register() is already on the
		// server, so registration stops with the already-registered toast.
		draw(step1, 0, 1, 2, 5);
		draw(step1, 0, 1, 2, 5);
		assertEquals("该手机号已注册，请直接登录！", toast());
		assertFalse(step1.isFinishing());
		// With the pattern set, a new number is checked as it is typed.
		String mobile = newMobile();
		type(step1, R.id.editText_regist_mobile, mobile);
		settle();
		assertTrue(step1.isFinishing());
		// The started intent is read rather than the activity, so step two is never created here.
		Intent step2 = shadowOf(step1).getNextStartedActivity();
		assertEquals(RegistActivity.class.getName(), step2.getComponent().getClassName());
		assertEquals(mobile, step2.getStringExtra("mobile"));
		// Both extras carry the same digits, "0125", from the matching pair.
		assertEquals("0125", step2.getStringExtra("password"));
		assertEquals("0125", step2.getStringExtra("confirmpassword"));
	}

	@Test
	public void registerStepTwoNeedsTheCodeAndTheAgreementThenLogsIn() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.btn_right2).performClick();
		Activity step1 = next(login);
		String mobile = newMobile();
		type(step1, R.id.editText_regist_mobile, mobile);
		// Cells 3,4,5,8 drawn twice give the password "3458", which is checked after the
		// auto-login.
		draw(step1, 3, 4, 5, 8);
		draw(step1, 3, 4, 5, 8);
		Activity step2 = next(step1);
		settle();
		try {
			Button send = (Button) step2.findViewById(R.id.button_sendcode);
			// A code that is non-null right away shows that opening step two already requested
			// one.
			String first = verifyCode(mobile);
			assertTrue(first != null && !send.isEnabled() && send.isSelected());
			// Running the pending main-looper tasks moves the countdown on, so the label becomes a
			// number of seconds from 0 to 59.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(send.getText().toString().matches("[1-5]?[0-9]s"));
			// Registering with an empty code field gives the wrong-code toast.
			step2.findViewById(R.id.button_regist).performClick();
			assertEquals("验证码错误", toast());
			type(step2, R.id.editText_regist_code, verifyCode(mobile));
			((CheckBox) step2.findViewById(R.id.checkBox_agree)).setChecked(false);
			step2.findViewById(R.id.button_regist).performClick();
			assertEquals("您没有同意用户协议，无法注册", toast());
			step2.findViewById(R.id.textView_roles_private).performClick();
			Activity roles = next(step2);
			assertEquals(PrivateRolesActivity.class, roles.getClass());
			assertTrue(texts(roles).contains("小妹妹用户服务协议"));
			((CheckBox) step2.findViewById(R.id.checkBox_agree)).setChecked(true);
			step2.findViewById(R.id.button_regist).performClick();
			settle();
			assertEquals("注册成功，并将自动登录！", toast());
			assertTrue(step2.isFinishing());
		} finally {
			pause(step2); // RegistActivity stops its countdown there
		}
		Activity autoLogin = next(step2);
		assertTrue(autoLogin.isFinishing());
		assertTrue(SisterApplication.getInstance().isLogin);
		assertEquals(mobile, SisterApplication.getInstance().currUser.getUser_mobile());
		// The auto-login saves the pattern chosen in step one, so "3458" shows the new account is
		// the one logged in.
		assertEquals("3458", FrameTest.config().get("temp_sp_login_password"));
		// Back on the first login screen, the register-login flag closes it.
		shadowOf(login).receiveResult(new Intent(login, RegistNewActivity.class), Activity.RESULT_CANCELED, null);
		assertTrue(login.isFinishing());
		// Handling the result clears the application's register-login flag, so it does not carry
		// into later screens.
		assertFalse(SisterApplication.getInstance().isRegistLoginActivity);
	}

	@Test
	public void findPasswordResetsThePatternAndLogsIn() throws Exception {
		String mobile = register();
		LoginActivity login = loginScreen();
		login.findViewById(R.id.textView_forgetPwd).performClick();
		Activity find = next(login);
		assertEquals(FindpwdActivity.class, find.getClass());
		Button send = (Button) find.findViewById(R.id.button_sendcode);
		// Pressing send with no mobile fails the format check before any code is requested.
		send.performClick();
		assertEquals("请输入正确的手机号", toast());
		type(find, R.id.editText_findpwd_mobile, mobile);
		draw(find, 3, 4, 5, 8);
		// Drawing with a number but no code gives the wrong-code toast before any pattern step.
		assertEquals("验证码错误", toast());
		send.performClick();
		settle();
		// Send stays disabled while the countdown runs.
		assertFalse(send.isEnabled());
		// Robolectric never tells the views that their window shows, which the Chronometer waits for.
		find.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		assertEquals("60s", send.getText().toString());
		// After 61 seconds the 60-second countdown has ended, so the button shows the retry label
		// and can be pressed again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", send.getText().toString());
		assertTrue(send.isEnabled());
		type(find, R.id.editText_findpwd_code, verifyCode(mobile));
		draw(find, 3, 4, 5, 8);
		assertEquals("请再次绘制新手势密码", prompt(find));
		draw(find, 3, 4, 5, 8);
		assertEquals("重置密码成功，并将自动登录！", toast());
		assertTrue(find.isFinishing());
		// The find screen's own result code and intent are passed back, so the login screen closes
		// and keeps the reset session.
		shadowOf(login).receiveResult(new Intent(login, FindpwdActivity.class), shadowOf(find).getResultCode(),
				shadowOf(find).getResultIntent());
		settle();
		assertTrue(login.isFinishing());
		assertTrue(SisterApplication.getInstance().isLogin);
		assertEquals("3458", FrameTest.config().get("temp_sp_login_password"));
	}
}
