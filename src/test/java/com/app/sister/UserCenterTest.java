/*
 * Shared helpers for the user-centre tests, plus tests of the tab when logged out, logged in and
 * with an expired token, the re-login dialog, the profile, its editor and city chooser, head photo
 * upload and the gesture password change. The helpers wrap Robolectric shadows and the settle from
 * HostTest so that each test reads as user steps: open a screen, click, confirm a dialog, hand a
 * result back to the screen that asked. Tests make server calls as the signed-in user through me,
 * read reply fields with valueOf, and wait for events the server has logged with recorded, which
 * reads the test server's store by reflection.
 */
package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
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
import com.app.sister.bean.user.JsonRegionTree;
import com.app.sister.control.LockPatternView;
import com.app.sister.host.HostTest;

/** The user-centre tab, my profile, and the re-login a -1 reply offers. */
public class UserCenterTest extends HostTest {

	static Activity open(Activity from) {
		// next takes the activity that from most recently started and brings it up; settle lets
		// its first load and reply arrive before the caller inspects it.
		Activity a = next(from);
		settle();
		return a;
	}

	static Activity logIn(Intent loginIntent, String mobile) {
		Activity login = start(loginIntent);
		((EditText) login.findViewById(R.id.editText_login_mobile)).setText(mobile);
		// Cells 0, 1, 2, 5 are the gesture password that these tests log in and sign in with.
		draw(login, 0, 1, 2, 5);
		return login;
	}

	/** The user-centre tab of a HomeActivity entered from the start. */
	static UserCenterActivity centre() {
		HomeActivity home = FrameTest.enterHome();
		// Tab index 3 is the user centre; the tab's content is an embedded activity, fetched from
		// HomeActivity's LocalActivityManager after settling.
		HomeActivity.tabHost.setCurrentTab(3);
		settle();
		return (UserCenterActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/** Another screen comes over the activity and goes away again. */
	static void coverAndUncover(Activity a) {
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnStop(a);
		in.callActivityOnRestart(a);
		in.callActivityOnStart(a);
		in.callActivityOnResume(a);
		// settle lets the reloads started from onStart and onResume reach the server and update
		// the views.
		settle();
	}

	/** Hands the finished callee's result back to the caller that started it. */
	static void answer(Activity caller, Activity callee) {
		// The callee's own intent, result code and result data go back to the caller, so the
		// caller sees the request it sent answered.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		settle();
	}

	/** The same for a tab, answered through HomeActivity under the tab's id (Robolectric keeps no id for it). */
	static void answerTab(Activity tab, int requestCode, Activity callee) throws Exception {
		// Calls the parent's non-public dispatchActivityResult, passing the tab's mEmbeddedID as
		// who, so LocalActivityManager passes the result to the tab's onActivityResult. Reflection
		// matches by exact parameter types, so the argument list must follow the method's
		// signature or the call throws.
		ReflectionHelpers.callInstanceMethod(Activity.class, tab.getParent(), "dispatchActivityResult",
				ClassParameter.from(String.class, field(Activity.class, tab, "mEmbeddedID")), ClassParameter.from(int.class, requestCode),
				ClassParameter.from(int.class, shadowOf(callee).getResultCode()), ClassParameter.from(Intent.class, shadowOf(callee).getResultIntent()),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
		settle();
	}

	static void back(Activity a) {
		// Sends only the key-down event; the assert requires the screen to finish on it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shows(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	static Class<?> classOf(Intent intent) throws Exception {
		// Resolves the target class from the intent's explicit component; an implicit intent has
		// no component and throws NullPointerException.
		return Class.forName(intent.getComponent().getClassName());
	}

	static String dialogMessage() {
		// Reads the message of the newest alert dialog; with no dialog shown the shadow lookup
		// fails.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void confirm() {
		// Presses the positive button, then settles so the action it starts finishes before the
		// next assert.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	static void draw(Activity a, int... cells) {
		// Draws the cells on the screen's lock pattern view and settles, so the check of the
		// pattern and any reply have arrived.
		draw((LockPatternView) a.findViewById(R.id.lock_pattern), cells);
		settle();
	}

	/** Posts as the signed-in user. */
	static String me(String path, String... keyValues) throws Exception {
		// The userId and token of the current user go first, followed by the caller's pairs, which
		// must alternate key and value.
		List<String> all = new ArrayList<String>(Arrays.asList("userId", SisterApplication.getInstance().currUser.getUser_id(),
				"token", SisterApplication.getInstance().currUser.getUser_token()));
		all.addAll(Arrays.asList(keyValues));
		return post(path, all.toArray(new String[0]));
	}

	/** A string value in a server reply. */
	static String valueOf(String reply, String name) {
		// Matches only quoted string values, so numeric fields are never found; for a reply with
		// "PhotoPath":"a.jpg" it returns a.jpg. A missing name fails the test, with the reply as
		// the message.
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(reply);
		assertTrue(reply, m.find());
		return m.group(1);
	}

	/** Texts the server recorded of the kind for the signed-in user, once there are atLeast. */
	static Set<String> recorded(String kind, int atLeast) throws Exception {
		// The server is a static field of HostTest, so the field is read with a null instance; its
		// store holds the event list.
		Object store = field(field(HostTest.class, null, "server"), "store");
		Set<String> out = new TreeSet<String>();
		// The server logs events on its own thread, so the loop polls up to 100 times, 20 ms apart
		// after the first pass, and stops once atLeast texts are found; on timeout it returns
		// fewer and the caller's assert fails.
		for (int i = 0; i < 100 && out.size() < atLeast; i++) {
			Thread.sleep(i == 0 ? 0 : 20);
			// Iterates under the store's monitor. Because every pass re-reads all events, a
			// TreeSet collapses repeats and returns the texts sorted.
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
		// Looks the field up on the runtime class only; getDeclaredField does not search
		// superclasses.
		return field(o.getClass(), o, name);
	}

	private static Object field(Class<?> c, Object o, String name) throws Exception {
		// setAccessible opens private fields, and the value is read from o, or statically when o
		// is null.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void loggedOutCentreOffersLoginOnceAndItsEntryLogsIn() throws Exception {
		// register creates an account and returns its mobile without signing in, so the centre
		// starts logged out.
		String mobile = register();
		UserCenterActivity centre = centre();
		assertEquals("应用后台运行超时，自动跳转到登陆页面", ShadowToast.getTextOfLatestToast());
		// The logged-out centre starts a login screen by itself; backing out of it must finish it.
		back(next(centre));
		shadowOf(centre).clearNextStartedActivities();
		coverAndUncover(centre.getParent());
		// After the first login screen has been dismissed, covering and uncovering HomeActivity
		// starts no second one.
		assertNull(shadowOf(centre).getNextStartedActivity());
		assertTrue(shows(centre, R.id.button_login_register));
		assertFalse(shows(centre, R.id.linearLayout_login));

		// While logged out, a row opens the login screen instead of its own screen.
		centre.findViewById(R.id.relativeLayout_my_point).performClick();
		assertEquals(LoginActivity.class, classOf(shadowOf(centre).getNextStartedActivity()));
		centre.findViewById(R.id.button_login_register).performClick();
		Activity login = logIn(shadowOf(centre).getNextStartedActivity(), mobile);
		assertTrue(login.isFinishing());
		// The login result reaches the tab through HomeActivity under request code 1, and the
		// header then shows the nickname.
		answerTab(centre, 1, login);
		assertEquals(SisterApplication.getInstance().currUser.getUser_nickname(), text(centre, R.id.textView_username));
		assertFalse(shows(centre, R.id.button_login_register));
	}

	@Test
	public void loggedInCentreShowsTheUserOpensItsRowsAndLogsOut() throws Exception {
		signIn();
		UserCenterActivity centre = centre();
		assertEquals(SisterApplication.getInstance().currUser.getUser_nickname(), text(centre, R.id.textView_username));
		assertTrue(shows(centre, R.id.textView_unreadcount));
		// The unread badge shows one unread message for a fresh account.
		assertEquals("1", text(centre, R.id.textView_unreadcount));
		int[] rows = { R.id.relativeLayout_diagnise_result, R.id.relativeLayout_my_collection, R.id.relativeLayout_my_msg,
				R.id.relativeLayout_my_point, R.id.relativeLayout_set };
		Class<?>[] screens = { UserMyDiagniseResultActivity.class, UserMyCollectionActivity.class, UserMyMsgActivityNew.class,
				UserMyPointActivity.class, UserCenterSetActivity.class };
		for (int i = 0; i < rows.length; i++) {
			centre.findViewById(rows[i]).performClick();
			assertEquals(screens[i], classOf(shadowOf(centre).getNextStartedActivity()));
		}
		// Each of the five row clicks has the server log an event; recorded waits until all five
		// texts are there.
		assertEquals(new TreeSet<String>(Arrays.asList("9", "10", "11", "12", "13")), recorded("log", 5));
		centre.findViewById(R.id.relativeLayout_please_wait).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		centre.findViewById(R.id.button_logout).performClick();
		assertEquals("您确认注销吗？", dialogMessage());
		confirm();
		assertFalse(SisterApplication.getInstance().isLogin);
		assertEquals(0, HomeActivity.tabHost.getCurrentTab());
	}

	@Test
	public void staleSessionOnTheCentreOpensLoginOnceAndBackLeavesTheEntry() throws Exception {
		signIn();
		UserCenterActivity centre = centre();
		SisterApplication.getInstance().currUser.setUser_token("stale");
		// The stale token makes the reload on resume fail, which shows the expired-session toast
		// and starts the login screen.
		coverAndUncover(centre.getParent());
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		back(next(centre));
		shadowOf(centre).clearNextStartedActivities();
		coverAndUncover(centre.getParent());
		// As in the logged-out case, after back the login screen does not open again.
		assertNull(shadowOf(centre).getNextStartedActivity());
		assertTrue(shows(centre, R.id.button_login_register));
	}

	/** A centre screen's -1 offers the login dialog: logging in returns to it, backing out logs out to the tabs. */
	@Test
	public void reloginDialogReturnsToTheScreenOrLogsOutToTheTabs() throws Exception {
		String mobile = signIn();
		UserCenterActivity centre = centre();
		centre.findViewById(R.id.relativeLayout_my_point).performClick();
		Activity point = open(centre);
		SisterApplication.getInstance().currUser.setUser_token("stale");
		// The points screen's reload with the stale token brings up the re-login dialog, and
		// confirm starts the login screen.
		coverAndUncover(point);
		assertEquals("登录已失效，请重新登录", dialogMessage());
		confirm();
		// Logging in again and returning the result keeps the points screen open, and its next
		// reload shows the score.
		answer(point, logIn(shadowOf(point).getNextStartedActivity(), mobile));
		coverAndUncover(point);
		assertFalse(point.isFinishing());
		assertEquals("500", text(point, R.id.textView_point));

		SisterApplication.getInstance().currUser.setUser_token("stale");
		coverAndUncover(point);
		confirm();
		Activity login = next(point);
		back(login);
		// Backing out of login returns a result that finishes the points screen and logs the user
		// out.
		answer(point, login);
		assertTrue(point.isFinishing());
		coverAndUncover(centre.getParent());
		// A tab that finishes takes HomeActivity with it.
		assertFalse(centre.isFinishing());
		assertFalse(SisterApplication.getInstance().isLogin);
		assertTrue(shows(centre, R.id.button_login_register));
	}

	/** A small real picture in a file. */
	static File picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// Writes a 64 by 48 all-black RGB JPEG with ImageIO into the app's cache directory, so
		// decoders get a real image file.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	static View popupView(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The phone's media store, as much as a camera intent asks of it: a scanned file keeps its Uri. */
	public static class MediaStand extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers any call with the file Uri of the path passed as arg, which is all the
			// camera flow asks of the media store.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The remaining provider methods do nothing and return null or 0, as nothing here queries
		 * or writes the store.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	/** The crop answers with a picture; it is uploaded and, once the loader has it, shows instead of the default head. */
	static void cropAndUpload(Activity profile) throws Exception {
		Intent crop = shadowOf(profile).getNextStartedActivity();
		// After a picture arrives, the profile starts a crop intent.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answers RESULT_OK with a file Uri and a rect extra, standing in for what a crop
		// activity returns.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("crop.jpg"))).putExtra("rect", "0 0 240 240"));
		settle();
		assertEquals("头像更新成功！", ShadowToast.getTextOfLatestToast());
		ImageView head = (ImageView) profile.findViewById(R.id.circleImageView_headImg);
		// The loader decodes the uploaded head off the main thread, so this waits up to 100 times
		// 50 ms, settling each time, until a bitmap replaces the default drawable.
		for (int i = 0; i < 100 && !(head.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(50);
			settle();
		}
		assertTrue(head.getDrawable() instanceof BitmapDrawable);
	}

	/** My profile, opened from the header of the centre tab. */
	static Activity profile() throws Exception {
		UserCenterActivity centre = centre();
		centre.findViewById(R.id.linearLayout_login).performClick();
		return open(centre);
	}

	@Test
	public void profileTakesANewHeadPhotoWithTheCameraOrFromTheGallery() throws Exception {
		signIn();
		Activity profile = profile();
		assertEquals(SisterApplication.getInstance().currUser.getUser_nickname(), text(profile, R.id.textView_nickname));
		profile.findViewById(R.id.relativeLayout_headImg).performClick();
		// Before external storage is mounted, choosing a head photo stops with the no-SD-card
		// toast.
		assertEquals("您没有SD卡无法上传头像！", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		profile.findViewById(R.id.relativeLayout_headImg).performClick();
		popupView(R.id.popup_pictures_take).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivity();
		// The camera intent names the output file in EXTRA_OUTPUT; the test moves its picture
		// there before answering, as a camera would.
		picture("camera.jpg").renameTo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		cropAndUpload(profile);
		// The PhotoPath after the first upload is kept, so the gallery upload can be shown to
		// replace it.
		String photo = valueOf(me("Users/GetUserInfoByID"), "PhotoPath");

		profile.findViewById(R.id.circleImageView_headImg).performClick();
		popupView(R.id.popup_pictures_pick).performClick();
		Intent gallery = shadowOf(profile).getNextStartedActivity();
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("picked.jpg"))));
		cropAndUpload(profile);
		assertFalse(photo.equals(valueOf(me("Users/GetUserInfoByID"), "PhotoPath")));
	}

	static void pick(ListView list, int position) {
		// Uses the raw adapter position with no header offset, so this suits lists without
		// headers.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** The profile editor, opened with the profile's 编辑. */
	static Activity editor(Activity profile) {
		// btn_right2 is the right title-bar button, which opens the editor on the profile and the
		// save action inside the editor.
		profile.findViewById(R.id.btn_right2).performClick();
		return open(profile);
	}

	@Test
	public void editedProfileIsSavedAndShownOnReturn() throws Exception {
		signIn();
		Activity profile = profile();
		Activity edit = editor(profile);
		assertEquals(text(profile, R.id.textView_nickname), text(edit, R.id.editText_nickname));
		((EditText) edit.findViewById(R.id.editText_nickname)).setText("小红帽子");
		((EditText) edit.findViewById(R.id.editText_age)).setText("25");
		((EditText) edit.findViewById(R.id.editText_skill)).setText("瑜伽");
		edit.findViewById(R.id.linearLayout_constellatory).performClick();
		// Position 2 in the constellation popup is 双子座, which the profile shows after the return.
		pick((ListView) popupView(R.id.popup_choose_list), 2);
		edit.findViewById(R.id.btn_right2).performClick();
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The editor finishes after saving; handing its result to the profile makes the profile
		// show the new fields.
		answer(profile, edit);
		assertEquals("小红帽子", text(profile, R.id.textView_nickname));
		assertEquals("25", text(profile, R.id.textView_age));
		assertEquals("双子座", text(profile, R.id.textView_constellatory));
		assertEquals("瑜伽", text(profile, R.id.textView_skill));
	}

	@Test
	public void editorRefusesAShortNicknameOrNoAge() throws Exception {
		signIn();
		Activity edit = editor(profile());
		((EditText) edit.findViewById(R.id.editText_nickname)).setText(" ab ");
		edit.findViewById(R.id.btn_right2).performClick();
		assertEquals("请输入3-8个字符", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.editText_nickname)).setText("abc");
		((EditText) edit.findViewById(R.id.editText_age)).setText("  ");
		edit.findViewById(R.id.btn_right2).performClick();
		assertEquals("请输入您的年龄", ShadowToast.getTextOfLatestToast());
		settle();
		// After both refusals and a settle, the editor is still open.
		assertFalse(edit.isFinishing());
	}

	@Test
	public void cityIsChosenOnTwoLevelsAndReturnsToTheEditor() throws Exception {
		signIn();
		Activity edit = editor(profile());
		edit.findViewById(R.id.linearLayout_city).performClick();
		Activity provinces = open(edit);
		ListView list = (ListView) provinces.findViewById(R.id.listView_citys);
		// The chooser's first level lists three provinces; picking position 1 opens that
		// province's cities.
		assertEquals(3, list.getAdapter().getCount());
		pick(list, 1);
		Activity cities = open(provinces);
		list = (ListView) cities.findViewById(R.id.listView_citys);
		assertEquals("杭州", ((JsonRegionTree) list.getAdapter().getItem(0)).getRegionName());
		pick(list, 0);
		// The city screen's result goes to the province screen, which finishes and passes it on to
		// the editor, which shows the name and region code.
		answer(provinces, cities);
		assertTrue(provinces.isFinishing());
		answer(edit, provinces);
		assertEquals("浙江杭州", text(edit, R.id.textView_city));
		assertEquals("330100", text(edit, R.id.textView_city_id));
	}

	/** The password screen, opened from the profile. */
	static Activity passwordScreen() throws Exception {
		Activity profile = profile();
		profile.findViewById(R.id.linearLayout_pwdmodify).performClick();
		return open(profile);
	}

	@Test
	public void gesturePasswordIsChanged() throws Exception {
		String mobile = signIn();
		Activity pwd = passwordScreen();
		// The title tracks the steps: old pattern, new pattern, then the new pattern again.
		assertEquals(pwd.getString(R.string.login_oldpassword), text(pwd, R.id.textView_pwdtitle));
		draw(pwd, 0, 1, 2, 5);
		assertEquals(pwd.getString(R.string.login_newpassword), text(pwd, R.id.textView_pwdtitle));
		draw(pwd, 0, 3, 6, 7);
		assertEquals(pwd.getString(R.string.login_newverificationpassword), text(pwd, R.id.textView_pwdtitle));
		draw(pwd, 0, 3, 6, 7);
		assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(pwd.isFinishing());
		// After the change, a login with the new pattern's code succeeds on the server.
		assertTrue(post("Users/AppLogin", "Mobile", mobile, "Password", "0367").contains("\"code\":1"));
	}

	@Test
	public void gesturePasswordChangeRules() throws Exception {
		signIn();
		Activity pwd = passwordScreen();
		// A wrong old pattern is taken at this step; the old pattern is only checked when the
		// change is submitted.
		draw(pwd, 0, 1, 2, 4);
		// Three cells are too few, so the title asks for more cells and the step does not advance.
		draw(pwd, 0, 3, 6);
		assertEquals(pwd.getString(R.string.gesture_password_setup_num), text(pwd, R.id.textView_pwdtitle));
		draw(pwd, 0, 3, 6, 7);
		// A confirmation that differs from the new pattern shows the update prompt.
		draw(pwd, 0, 3, 6, 8);
		assertEquals(pwd.getString(R.string.login_update_password), text(pwd, R.id.textView_pwdtitle));
		draw(pwd, 0, 3, 6, 7);
		draw(pwd, 0, 3, 6, 7);
		// Submitting with the wrong old pattern fails on the server; the screen stays open and
		// asks for the old pattern again.
		assertEquals("旧密码错误，请重新验证旧密码", text(pwd, R.id.textView_pwdtitle));
		assertFalse(pwd.isFinishing());
		draw(pwd, 0, 1, 2, 5);
		assertEquals(pwd.getString(R.string.login_newpassword), text(pwd, R.id.textView_pwdtitle));
	}
}
