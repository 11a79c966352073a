/*
 * Robolectric tests that drive the self-diagnosis through real taps. The centre button on the home
 * tab opens the type screen, which loads the option tree, caches it in SQLite and offers two
 * types. Gynaecology passes through a body-part screen and pregnancy through a time screen;
 * options are then walked down to a result screen whose save needs a login. The helpers find
 * visible flower cells by their label, tap only clickable views and settle after each step, while
 * store() and stored() write and read the cached tree directly to test version handling.
 */
package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.auto.AkeyActivity;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.auto.BodyActivity;
import com.app.sister.activity.auto.OptionsActivity;
import com.app.sister.activity.auto.PregnantActivity;
import com.app.sister.activity.auto.ResultActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.user.UserMyDiagniseResultActivity;
import com.app.sister.bean.auto.DiagnosisOutDto;
import com.app.sister.bean.auto.OptionsDB;
import com.app.sister.control.LockPatternView;
import com.app.sister.host.HostTest;
import com.app.sister.sqldb.DBHelper;
import com.app.sister.view.Flower;

/** The one-key self-diagnosis, from the home tab to the health record. */
public class DiagnosisTest extends HostTest {

	/** next(), then waits for the requests the new screen sent. */
	static Activity open(Activity from) {
		Activity a = next(from);
		settle();
		return a;
	}

	/** A tap as a user makes it: only on a clickable view. */
	static void tap(View v) {
		// The clickable check makes a test fail where a user could not tap, instead of
		// performClick running a listener on an empty cell.
		assertTrue("not clickable", v.isClickable());
		v.performClick();
		// Settling afterwards lets any request the click sent finish before the next assertion.
		settle();
	}

	/** The image of the shown flower cell that carries the text. */
	static View cell(Activity a, String text) {
		List<Flower> flowers = new ArrayList<Flower>();
		// The search starts at the decor view, so a cell anywhere in the shown window counts.
		flowers(a.getWindow().getDecorView(), flowers);
		for (Flower f : flowers) {
			// The first match in search order wins. The image is returned because it is the view
			// that tap() then requires to be clickable.
			if (text.equals(label(f))) return f.getImg();
		}
		// The failure lists the labels that were visible, so a wrong step shows what the screen
		// offered instead.
		throw new AssertionError("no cell " + text + " in " + cells(a));
	}

	/** Texts of the shown flower cells, in grid order. */
	static List<String> cells(Activity a) {
		List<Flower> flowers = new ArrayList<Flower>();
		flowers(a.getWindow().getDecorView(), flowers);
		List<String> out = new ArrayList<String>();
		for (Flower f : flowers) {
			// Cells with no shown, non-empty text are left out, so empty grid slots do not appear
			// in the list.
			if (label(f) != null) out.add(label(f));
		}
		return out;
	}

	private static void flowers(View v, List<Flower> out) {
		// The search does not look inside a Flower and skips hidden subtrees, so hidden cells and
		// cells under a hidden parent are never collected. Order is depth-first.
		if (v instanceof Flower && v.isShown()) out.add((Flower) v);
		else if (v instanceof ViewGroup && v.isShown()) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) flowers(((ViewGroup) v).getChildAt(i), out);
		}
	}

	private static String label(Flower f) {
		for (int i = 0; i < f.getChildCount(); i++) {
			View c = f.getChildAt(i);
			// The first shown TextView child with text is the label. If a Flower's texts are all
			// empty or hidden, it has no label and null is returned.
			if (c instanceof TextView && c.isShown() && ((TextView) c).length() > 0) return ((TextView) c).getText().toString();
		}
		return null;
	}

	/** The tree SQLite holds. */
	static DiagnosisOutDto stored() {
		// Each call opens and closes its own connection, so the tests can call stored() twice in a
		// row.
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		DiagnosisOutDto dto = new OptionsDB().getSelfDiagnosis(db);
		db.close();
		return dto;
	}

	static void store(String version, String json) {
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Deleting all rows first leaves the table with exactly this one version and JSON row.
		new OptionsDB().deleteAll(db);
		new OptionsDB().insert(db, version, json);
		db.close();
	}

	/** Home, the diagnosis tab, its centre button. */
	static Activity openAkey() {
		HomeActivity home = FrameTest.enterHome();
		// Tab 0 holds AutoActivity, which runs inside Home's local activity manager.
		HomeActivity.tabHost.setCurrentTab(0);
		AutoActivity auto = (AutoActivity) home.getLocalActivityManager().getCurrentActivity();
		ViewGroup main = (ViewGroup) auto.findViewById(R.id.relative_main);
		// The centre button is taken as the last child of relative_main, so this relies on it
		// being added last.
		View button = main.getChildAt(main.getChildCount() - 1);
		tap(button);
		return open(auto);
	}

	static Activity openOptions(String type) {
		Activity akey = openAkey();
		tap(cell(akey, type));
		Activity next = open(akey);
		// Gynaecology goes through the body screen, where body_4 is the part that leads on, so
		// both types end on the options screen.
		if (next instanceof BodyActivity) {
			tap(next.findViewById(R.id.body_4));
			next = open(next);
		}
		return next;
	}

	@Test
	public void centreButtonOpensTheDiagnosis() {
		Activity akey = openAkey();
		assertTrue(akey instanceof AkeyActivity);
		assertTrue(texts(akey).contains("一键自诊"));
	}

	@Test
	public void loadsStoresAndOffersTheTwoTypes() {
		Activity akey = openAkey();
		// Opening the type screen fetches the tree, which fills the cache with version "1" and
		// nine rows.
		assertEquals(Arrays.asList("妇科自诊", "怀孕自诊"), cells(akey));
		assertEquals("1", stored().getVersion());
		assertEquals(9, stored().getList().size());
		tap(cell(akey, "怀孕自诊"));
		// The type screen finishes itself when it moves on.
		assertTrue(akey.isFinishing());
		Activity options = open(akey);
		assertTrue(options instanceof OptionsActivity);
		assertTrue(texts(options).containsAll(Arrays.asList("怀孕自诊", "请选择最后一次性生活时间")));
		assertEquals(Arrays.asList("三天内", "一周以上"), cells(options));

		// A separate AkeyActivity, started directly to check its header button: btn_right2 closes
		// it and starts HomeActivity.
		Activity again = start(new Intent(RuntimeEnvironment.getApplication(), AkeyActivity.class));
		tap(again.findViewById(R.id.btn_right2));
		assertTrue(again.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bodyPartOpensGynaecologyQuestions() {
		Activity akey = openAkey();
		tap(cell(akey, "妇科自诊"));
		Activity body = open(akey);
		assertTrue(body instanceof BodyActivity);
		tap(body.findViewById(R.id.body_2));
		// body_2 only shows a toast and starts nothing, so the user stays on the body screen.
		assertEquals("该部位暂不能查看哟，敬请期待~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(body).getNextStartedActivity());
		tap(body.findViewById(R.id.body_4));
		Activity options = open(body);
		assertTrue(options instanceof OptionsActivity);
		assertTrue(texts(options).contains("妇科自诊"));
		assertEquals(Arrays.asList("外阴瘙痒", "月经不调", "经期腹痛"), cells(options));
	}

	@Test
	public void walksTheTreeToAResult() {
		Activity options = openOptions("妇科自诊");
		tap(cell(options, "外阴瘙痒"));
		// Tapping an option that has children replaces the cells on the same screen. Only a leaf
		// finishes it and opens ResultActivity.
		assertEquals(Arrays.asList("白带呈豆腐渣样", "白带灰白、有异味"), cells(options));
		tap(cell(options, "白带呈豆腐渣样"));
		assertTrue(options.isFinishing());
		Activity result = open(options);
		assertTrue(result instanceof ResultActivity);
		assertTrue(texts(result).contains("念珠菌性阴道炎"));
	}

	@Test
	public void resultSavedAfterLoginShowsInTheHealthRecord() throws Exception {
		Activity options = openOptions("妇科自诊");
		tap(cell(options, "外阴瘙痒"));
		tap(cell(options, "白带呈豆腐渣样"));
		Activity result = open(options);
		List<String> seen = texts(result);
		assertTrue(seen.toString(), seen.containsAll(Arrays.asList("评估结果", "念珠菌性阴道炎", "中药（外洗中药）", "医院攻略（妇科门诊）", "西药（抗真菌栓剂）")));
		// re_1 expands the first section, after which its detail text is shown.
		tap(result.findViewById(R.id.re_1));
		assertTrue(texts(result).contains("煎水外洗，每日一次，请遵医嘱"));

		// register() creates an account without signing in, so the save button first asks for a
		// login, using request code 385.
		String mobile = register();
		tap(result.findViewById(R.id.b_save));
		ShadowActivity.IntentForResult forLogin = shadowOf(result).getNextStartedActivityForResult();
		assertEquals(385, forLogin.requestCode);
		Activity login = start(forLogin.intent);
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.editText_login_mobile)).setText(mobile);
		// The login screen takes the mobile and the pattern drawn through cells 0, 1, 2 and 5. A
		// successful login finishes that screen.
		draw((LockPatternView) login.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		settle();
		assertTrue(login.isFinishing());
		// Robolectric does not pass results between activities, so the login's result is handed to
		// the result screen by hand. The save then completes and hides the button.
		shadowOf(result).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		settle();
		assertEquals("结果已保存到个人中心健康档案", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, result.findViewById(R.id.b_save).getVisibility());

		// Tab 3 is the user centre, as FrameTest's tab order shows.
		HomeActivity.tabHost.setCurrentTab(3);
		settle();
		Activity user = HomeActivity.instance.getLocalActivityManager().getCurrentActivity();
		tap(user.findViewById(R.id.relativeLayout_diagnise_result));
		Activity record = open(user);
		assertTrue(record instanceof UserMyDiagniseResultActivity);
		// Without a layout pass the record list has no row views, so texts() would not find the
		// saved result.
		layout(record);
		assertTrue(texts(record).toString(), texts(record).contains("念珠菌性阴道炎"));
	}

	/** Lays the window out so list rows exist. */
	static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		// Exact 480×800 specs give a fixed window size, whatever the content asks for.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	@Test
	public void pregnantReadsTheStoredTree() {
		// openAkey runs only to fetch and cache the tree. PregnantActivity is then started on its
		// own and reads it from the cache.
		openAkey();
		Activity pregnant = start(new Intent(RuntimeEnvironment.getApplication(), PregnantActivity.class));
		assertTrue(texts(pregnant).contains("怀孕自诊"));
		tap(cell(pregnant, "两天内"));
		assertTrue(pregnant.isFinishing());
		Activity options = open(pregnant);
		assertTrue(texts(options).contains("怀孕自诊"));
		// After a time choice, the pregnancy flow shows the same top options as gynaecology, under
		// the pregnancy title.
		assertEquals(Arrays.asList("外阴瘙痒", "月经不调", "经期腹痛"), cells(options));
	}

	@Test
	public void secondRunShowsTheStoredTreeAndRefreshesIt() {
		// A one-row tree under "fk" that differs from what the server sends, so the tests can tell
		// which tree is shown.
		String old = "[{\"ModelID\":\"x1\",\"ParentModelID\":\"fk\",\"Sequence\":1,\"ModelName\":\"旧选项\"}]";
		store("1", old);
		openAkey();
		// Version "1" matches the server's, so the cached row is kept rather than replaced.
		assertEquals("the current version keeps the row", 1, stored().getList().size());

		store("0", old);
		Activity options = openOptions("妇科自诊");
		// With version "0", the screen shows the cached tree first. The server's version "1" tree
		// with nine rows then replaces it in storage.
		assertEquals(Arrays.asList("旧选项"), cells(options));
		assertEquals("1", stored().getVersion());
		assertEquals(9, stored().getList().size());
	}

	private static String option(String id, String parent, int seq, String name, String result) {
		// The Result value is inserted raw, so it must already be JSON; it is left out when null.
		return "{\"ModelID\":\"" + id + "\",\"ParentModelID\":\"" + parent + "\",\"Sequence\":" + seq
				+ ",\"ModelName\":\"" + name + "\"" + (result == null ? "" : ",\"Result\":" + result) + "}";
	}

	/** The stored tree below "fk", through PregnantActivity as the app joins it. */
	static Activity optionsOf(String... options) {
		// Arrays.toString joins the objects as "[a, b]", which is valid JSON because each element
		// is an object.
		store("1", Arrays.toString(options));
		Activity pregnant = start(new Intent(RuntimeEnvironment.getApplication(), PregnantActivity.class));
		// This time choice leads on to the options below "fk".
		tap(cell(pregnant, "一周以上"));
		return open(pregnant);
	}

	@Test
	public void questionsShowFourBySequenceAndEndWithoutAResult() {
		Activity options = optionsOf(option("e5", "fk", 5, "五", null), option("e1", "fk", 1, "一", null),
				option("e4", "fk", 4, "四", null), option("e2", "fk", 2, "二", null), option("e3", "fk", 3, "三", null),
				option("c1", "e1", 1, "子", null));
		// Options are sorted by Sequence and cut to four, so the one with Sequence 5 never shows,
		// even though it was stored first.
		assertEquals(Arrays.asList("一", "二", "三", "四"), cells(options));
		View four = cell(options, "四");
		tap(cell(options, "一"));
		assertEquals(Arrays.asList("子"), cells(options));
		// The fourth cell, found before the tap, now has no option and takes no clicks.
		assertFalse("an empty cell takes no tap", four.isClickable());
		tap(cell(options, "子"));
		// A leaf without a Result shows a toast and closes the screen without opening a result.
		assertEquals("没有结果", ShadowToast.getTextOfLatestToast());
		assertTrue(options.isFinishing());
		assertNull(shadowOf(options).getNextStartedActivity());
	}

	@Test
	public void saveFailuresKeepTheButton() throws Exception {
		// This result has only hospital information, under an id the server does not know.
		String hospitalOnly = "{\"ResultID\":\"nope\",\"ResultName\":\"未知\",\"ResultContent\":"
				+ "\"{\\\"HospitalInfo\\\":{\\\"HospitalName\\\":\\\"门诊\\\",\\\"DescList\\\":[{\\\"ItemTitle\\\":\\\"建议\\\",\\\"ItemContent\\\":\\\"复查\\\"}]}}\"}";
		Activity options = optionsOf(option("e1", "fk", 1, "一", hospitalOnly));
		tap(cell(options, "一"));
		Activity result = open(options);
		assertTrue(texts(result).contains("医院攻略（门诊）"));
		// Sections without data are hidden, leaving only the hospital section.
		assertEquals(View.GONE, result.findViewById(R.id.re_1).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.re_3).getVisibility());
		View save = result.findViewById(R.id.b_save);

		// Login abandoned: nothing is saved, the button stays.
		tap(save);
		ShadowActivity.IntentForResult forLogin = shadowOf(result).getNextStartedActivityForResult();
		// A cancelled login returns no data, so nothing is saved.
		shadowOf(result).receiveResult(forLogin.intent, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals(View.VISIBLE, save.getVisibility());
		assertFalse(ShadowToast.showedToast("结果已保存到个人中心健康档案"));

		// The server knows no such result.
		signIn();
		// Now signed in, the save reaches the server, which rejects the id; the button stays
		// visible for another try.
		tap(save);
		assertEquals("诊断结果不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, save.getVisibility());

		// The session ran out: the login dialog.
		SisterApplication.getInstance().currUser.setUser_token("stale");
		// With a token the server rejects, the app shows its re-login dialog instead of a toast.
		tap(save);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("登录已失效"));
		assertEquals(View.VISIBLE, save.getVisibility());
	}
}
