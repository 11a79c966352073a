/*
 * Robolectric tests that drive the 闺蜜 screens (the tab, experts and their profiles, chat, topic
 * lists, posting, and topic comments) against the server that HostTest posts to. The static
 * helpers at the top are shared with TribeTest. login and session/api reach the server either
 * through LoginActivity or by posting directly, and guimi() enters the tab. The list, dialog and
 * popup helpers read or tap views the way a user would. Server-side setup usually goes through
 * api() with a second registered account before the app user logs in. Nearly every tap is followed
 * by settle() before the views are read.
 */
package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.BrotherInfoActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.guimi.ShowImgActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.guimi.TribeOutDtoModel;
import com.app.sister.control.LockPatternView;
import com.app.sister.host.HostTest;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ThreadPoolUtil;
import com.app.sister.view.ImgView;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The 闺蜜 tab, experts, chat and topics. */
public class GuimiTest extends HostTest {

	// ---- helpers (TribeTest uses them too) ----

	/** Logs a new account in through LoginActivity. */
	static String login() throws IOException {
		// register() supplies a fresh mobile, so every call yields a distinct user, and the
		// overload below logs it in through the UI.
		return login(register());
	}

	/** Logs the registered mobile in through LoginActivity. */
	static String login(String mobile) {
		// Starts LoginActivity directly rather than through HomeActivity, types the mobile and
		// draws on the lock view. The asserts then prove that SisterApplication switched to logged
		// in with this mobile as currUser.
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.editText_login_mobile)).setText(mobile);
		draw((LockPatternView) login.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		settle();
		assertTrue(SisterApplication.getInstance().isLogin);
		assertEquals(mobile, SisterApplication.getInstance().currUser.getUser_mobile());
		return mobile;
	}

	/** The server's login reply (userId, token) for the (registered) mobile. */
	static JsonObject session(String mobile) throws IOException {
		// Logs in through the server API on every call, so each api() call carries a freshly
		// issued userId/token pair. Only the reply's data object is returned, and its code is not
		// checked here.
		return JsonParser.parseString(post("Users/AppLogin", "Mobile", mobile, "Password", "0125")).getAsJsonObject()
				.getAsJsonObject("data");
	}

	static String id(String mobile) throws IOException {
		// The server's user id for the mobile, in the form the ToUser field and ChatActivity's id
		// extra take.
		return session(mobile).get("userId").getAsString();
	}

	/** Posts to the server as the mobile's user and returns the reply's data. */
	static String api(String mobile, String path, String... keyValues) throws IOException {
		// keyValues are name/value pairs, and userId and token are appended after them. For
		// example, api(m, "Tribe/JoinTribe", "TribeID", "t1") posts TribeID=t1, userId=…, token=….
		JsonObject me = session(mobile);
		List<String> kv = new ArrayList<String>(Arrays.asList(keyValues));
		kv.addAll(Arrays.asList("userId", me.get("userId").getAsString(), "token", me.get("token").getAsString()));
		JsonObject reply = JsonParser.parseString(post(path, kv.toArray(new String[0]))).getAsJsonObject();
		// Any reply code other than 1 fails the test with the whole reply in the message, so a
		// broken setup step fails at its own call and not at a later UI assertion.
		if (reply.get("code").getAsInt() != 1) throw new AssertionError(path + ": " + reply);
		JsonElement data = reply.get("data");
		// A primitive data value, such as the id CreateTopic returns, comes back bare. An object
		// or array comes back as JSON text, which JsonUtil.json2Entity can map.
		return data.isJsonPrimitive() ? data.getAsString() : data.toString();
	}

	/** The 闺蜜 tab of HomeActivity, entered from the start. */
	static GuimiActivity guimi() {
		// tabHost is static on HomeActivity, so index 1 selects the 闺蜜 tab. After settle, the
		// LocalActivityManager's current activity is that tab's GuimiActivity, and the cast fails
		// if it is anything else.
		HomeActivity home = FrameTest.enterHome();
		HomeActivity.tabHost.setCurrentTab(1);
		settle();
		return (GuimiActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps after the app's double-tap guard (500 ms) has passed. */
	static void click(View v) {
		// performClick returns true only if a click listener ran, so the assert catches a view
		// whose tap does nothing.
		assertTrue(v.performClick());
		settle();
	}

	static Activity open(Activity from) {
		// Follows the activity that from just started and lets its first load settle before the
		// test reads it.
		Activity a = next(from);
		settle();
		return a;
	}

	/** The activity is covered by another one and comes back (onPause ... onRestart, onResume). */
	static void returnTo(Activity a) {
		// Replays pause, stop, restart, start and resume by hand through Instrumentation, in the
		// order of a real return. Any refresh the activity does in onRestart or onResume therefore
		// runs as it would after a covering screen finishes.
		android.app.Instrumentation in = new android.app.Instrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnStop(a);
		in.callActivityOnRestart(a);
		in.callActivityOnStart(a);
		in.callActivityOnResume(a);
		settle();
	}

	static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// A PullToRefreshListView is unwrapped to its inner ListView so that adapter positions and
		// item clicks work on the list itself. A plain ListView is just cast.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	static void pull(Activity a, int id, boolean down) {
		((PullToRefreshListView) a.findViewById(id)).startRefresh(down);
		settle();
	}

	static View row(ListView list, int position) {
		// Builds a new row from the adapter with no convertView, so it reflects the current data
		// even before layout. It also runs the adapter's binding code, which the sign-out check in
		// the user chat test relies on.
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(ListView list, int position) {
		// Hands a freshly built row and the adapter's own item id to the OnItemClickListener, as a
		// real tap would.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		settle();
	}

	/** Texts in the view and its children. */
	static List<String> textsOf(View v) {
		List<String> out = new ArrayList<String>();
		// Empty TextViews are skipped and children are walked depth-first. The list order
		// therefore follows the view tree, which expectations such as "女王闺房, " rely on.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** Texts of every row of the list (headers included). */
	static String rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Joins every row's texts into one List.toString() such as "[a, b, c]", so has() can match
		// neighbouring values together with their ", " separator.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(textsOf(row(list, i)));
		return out.toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int which) {
		// which is a DialogInterface.BUTTON_* constant, applied to the most recent AlertDialog.
		dialog().getButton(which).performClick();
		settle();
	}

	/** Picks the menu item of the latest list dialog. */
	static void choose(String item) {
		// Matches each item by its toString and clicks by position with a null view. An item that
		// is absent fails the test instead of passing silently.
		AlertDialog d = dialog();
		ListView items = d.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (item.equals(items.getAdapter().getItem(i).toString())) {
				items.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	/** The latest popup menu's content. */
	static ViewGroup popup() {
		// Only the most recent popup is read, and it must still be showing. Tests pick its entries
		// by child index, for example child 1 for the gallery.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return (ViewGroup) p.getContentView();
	}

	/** Answers the activity's last startActivityForResult with the given result. */
	static void answer(Activity a, int code, Intent data) {
		// Takes the intent of the activity's latest startActivityForResult and delivers code and
		// data back for it. This throws if the activity started nothing for a result.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, code, data);
		settle();
	}

	/** A picture as the gallery returns it. */
	static Intent picture() throws IOException {
		// Writes a real 60×40 PNG into a temp file and returns its file Uri as the data, so code
		// that decodes the picked image has a readable file.
		File file = File.createTempFile("pick", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return new Intent().setData(Uri.fromFile(file));
	}

	static EditText edit(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.setText(text);
		return e;
	}

	static Activity topic(String id) {
		// Opens TopicInfoActivity straight from a topic id, with no list in between.
		return start(new Intent(RuntimeEnvironment.getApplication(), TopicInfoActivity.class).putExtra("id", id));
	}

	static void has(String all, String... parts) {
		// Each part must be a substring of all, and a failure message shows the whole text.
		for (String part : parts) assertTrue(part + " not in " + all, all.contains(part));
	}

	// ---- jobs ----

	@Test
	public void guimiTabShowsBannerHotListsAndHomeTopics() throws Exception {
		login();
		GuimiActivity g = guimi();
		// Seeded server data: the hot topic and top tribes show, and the tribe centre stays GONE.
		has(textsOf(g.findViewById(R.id.linear_topictop)).toString(), "[姐妹情感部落] 异地恋怎么坚持");
		has(textsOf(g.findViewById(R.id.linear_toptribe)).toString(), "姐妹情感部落  ", "小小美妆圈  ");
		assertEquals(View.GONE, g.findViewById(R.id.linear_tribecenter).getVisibility());
		has(rows(list(g, R.id.list_topic)), "女王闺房, ", "异地恋怎么坚持, 2015-06-01 20:00:00");
		ViewPager pager = (ViewPager) g.findViewById(R.id.pager);
		// A single banner page, whose tap opens a dialog with its title and message.
		assertEquals(1, pager.getAdapter().getCount());
		click(pager.getChildAt(0));
		assertEquals("欢迎来到小妹妹", shadowOf(dialog()).getTitle());
		assertEquals("姐妹们的健康与情感小天地。", shadowOf(dialog()).getMessage());
		TextView hot = (TextView) ((ViewGroup) g.findViewById(R.id.linear_topictop)).getChildAt(0);
		click(hot);
		// The hot topic reads "[tribe] title", and the part after "] " must appear on the topic it
		// opens.
		has(texts(open(g)).toString(), hot.getText().toString().split("] ")[1]);
	}

	@Test
	public void expertsListAndProfileWithEvaluations() throws Exception {
		login();
		GuimiActivity g = guimi();
		click(g.findViewById(R.id.b_brother));
		Activity brothers = open(g);
		ListView list = list(brothers, R.id.list_brother);
		// Expert rows appear in the seeded order, and row 2 is 王医生.
		has(rows(list), "知心姐姐, 情感咨询, 王医生, 妇科健康, 美妆小达人");
		tapRow(list, 2);
		Activity info = open(brothers);
		has(texts(info).toString(), "王医生", "妇科健康", "知心姐姐, 解答很专业");
		// This user has not written to the expert, so the rate button is INVISIBLE.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.b_assess).getVisibility());
	}

	@Test
	public void rateAnExpertOnceWrittenTo() throws Exception {
		String me = login();
		// Paying the message points and sending one message to 9003 through the API is what lets
		// this user rate that expert.
		api(me, "GirlFriend/DeductMsgPoints", "ToUser", "9003");
		api(me, "GirlFriend/SendMessage", "ToUser", "9003", "Content", "你好", "ContentType", "0");
		Activity info = start(new Intent(RuntimeEnvironment.getApplication(), BrotherInfoActivity.class).putExtra("id", "b3").putExtra("uid", "9003"));
		click(info.findViewById(R.id.b_assess));
		Activity assess = open(info);
		// An empty text is refused with a toast.
		click(assess.findViewById(R.id.b_commit));
		assertEquals("内容不能为空", toast());
		edit(assess, R.id.e_info, "很专业");
		click(assess.findViewById(R.id.b_commit));
		assertEquals("评价成功", toast());
		// The rating screen sets result 385 and finishes. answer() hands that result to
		// BrotherInfoActivity, and returnTo replays the return, after which the new rating shows
		// and the rate button is hidden again.
		assertEquals(385, shadowOf(assess).getResultCode());
		assertTrue(assess.isFinishing());
		answer(info, 385, null);
		returnTo(info);
		has(texts(info).toString(), "很专业");
		assertEquals(View.INVISIBLE, info.findViewById(R.id.b_assess).getVisibility());
	}

	@Test
	public void chatWithAnExpertPaysPointsThenResends() throws Exception {
		login();
		Activity info = start(new Intent(RuntimeEnvironment.getApplication(), BrotherInfoActivity.class).putExtra("id", "b1").putExtra("uid", "9001"));
		// A first chat with an expert costs points. Sending asks for 40积分, and the positive button
		// pays and sends.
		click(info.findViewById(R.id.b_send));
		Activity chat = open(info);
		has(texts(chat).toString(), "知心姐姐");
		edit(chat, R.id.e_info, "你好");
		click(chat.findViewById(R.id.b_send));
		has(shadowOf(dialog()).getMessage().toString(), "40积分");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("操作成功，可以进行聊天", toast());
		final ListView list = list(chat, R.id.list_chat);
		has(rows(list), "你好");
		// a picture from the gallery, opened full screen
		click(chat.findViewById(R.id.b_img));
		click(popup().getChildAt(1));
		answer(chat, Activity.RESULT_OK, picture());
		// The picked picture becomes the second row, after the text.
		assertEquals(2, list.getAdapter().getCount());
		click(row(list, 1).findViewById(R.id.im_send));
		assertTrue(open(chat) instanceof ShowImgActivity);
		// holding the picture asks to delete it and opens nothing
		shadowOf(chat).clearNextStartedActivities();
		View img = list.getChildAt(1).findViewById(R.id.im_send);
		img.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advancing the main looper clock by a second between DOWN and UP passes the long-press
		// timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		img.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
		assertEquals("确定删除这条消息", shadowOf(dialog()).getMessage().toString());
		assertNull(shadowOf(chat).getNextStartedActivity());
		press(DialogInterface.BUTTON_NEGATIVE);
		// delete the text: the list drops its row at once, then report the user
		row(list, 0).findViewById(R.id.t_send).performLongClick();
		// The count is read in a runnable posted right after the confirm click, so it sees the
		// list before later queued work. A value of 1 proves the row went at once, not on a
		// reload.
		final int[] shown = new int[1];
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				shown[0] = list.getCount();
			}
		});
		settle();
		assertEquals(1, shown[0]);
		// A time tick makes the chat load its messages again, and the deleted one must not come
		// back.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		settle();
		assertEquals(1, list.getAdapter().getCount());
		// btn_right2 on the chat reports the user.
		click(chat.findViewById(R.id.btn_right2));
		assertEquals("感谢您的举报，我们会尽快处理。", toast());
	}

	@Test
	public void chatWithAUserRefreshesEachMinuteAndRefusesTextOver500() throws Exception {
		// Two accounts are used: other sends through the API, while the logged-in user chats in
		// the app.
		String other = register();
		String me = login();
		Activity chat = start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("id", id(other)).putExtra("name", "小红"));
		ListView list = list(chat, R.id.list_chat);
		api(other, "GirlFriend/SendMessage", "ToUser", id(me), "Content", "在吗", "ContentType", "0");
		// The minute tick brings in the new message without any user action.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		settle();
		has(rows(list), "在吗");
		// 501 characters is one over the limit, so it is refused and adds no row. Exactly 500 is
		// sent and becomes row 2.
		char[] text = new char[501];
		Arrays.fill(text, '字');
		edit(chat, R.id.e_info, new String(text));
		click(chat.findViewById(R.id.b_send));
		assertEquals("不能超过500字", toast());
		assertEquals(1, list.getAdapter().getCount());
		edit(chat, R.id.e_info, new String(text, 0, 500));
		click(chat.findViewById(R.id.b_send));
		assertEquals(2, list.getAdapter().getCount());
		// signed out meanwhile: the chat closes when it draws again
		SisterApplication.getInstance().isLogin = false;
		SisterApplication.getInstance().currUser = null;
		// Building a row runs the adapter's bind code, and with no user logged in that finishes
		// the chat.
		row(list, 1);
		assertTrue(chat.isFinishing());
	}

	@Test
	public void topicsPageAndPostingOutsideATribeIsRefused() throws Exception {
		String other = register();
		// other joins t1 and posts 11 topics, so the first page shows an adapter count of 11 and a
		// pull-up must add more.
		api(other, "Tribe/JoinTribe", "TribeID", "t1");
		for (int i = 0; i < 11; i++) api(other, "GirlFriend/CreateTopic", "TribeId", "t1", "Title", "话题" + i, "Content", "内容");
		login();
		GuimiActivity g = guimi();
		click(g.findViewById(R.id.b_topic));
		Activity topics = open(g);
		ListView list = list(topics, R.id.list_topic);
		assertEquals(11, list.getAdapter().getCount());
		pull(topics, R.id.list_topic, false);
		assertTrue(list.getAdapter().getCount() > 11);
		// Row 1 must open 话题10, the last topic created.
		tapRow(list, 1);
		has(texts(open(topics)).toString(), "话题10");
		click(topics.findViewById(R.id.b_create));
		Activity post = open(topics);
		// The checks run in order: title, content, then membership. The logged-in user has joined
		// no tribe, so the last check refuses and closes the screen.
		click(post.findViewById(R.id.btn_right2));
		assertEquals("标题不能为空", toast());
		edit(post, R.id.e_title, "标题");
		click(post.findViewById(R.id.btn_right2));
		assertEquals("内容不能为空", toast());
		edit(post, R.id.e_info, "内容");
		click(post.findViewById(R.id.btn_right2));
		assertEquals("加入该部落后才可以发帖", toast());
		assertTrue(post.isFinishing());
	}

	@Test
	public void postATopicWithPicturesInATribe() throws Exception {
		login();
		GuimiActivity g = guimi();
		// TribeTest.openTribe opens the tribe from the top-tribe strip, and confirming
		// btn_right2's dialog opens the post screen.
		Activity page = TribeTest.openTribe(g, R.id.linear_toptribe, "姐妹情感部落");
		click(page.findViewById(R.id.btn_right2));
		press(DialogInterface.BUTTON_POSITIVE);
		Activity post = open(page);
		ViewGroup imgs = (ViewGroup) post.findViewById(R.id.linear_img);
		// Two picks leave three children in linear_img, and the posted topic later shows exactly
		// two images.
		for (int i = 0; i < 2; i++) {
			click(imgs.getChildAt(i));
			click(popup().getChildAt(1));
			answer(post, Activity.RESULT_OK, picture());
		}
		assertEquals(3, imgs.getChildCount());
		edit(post, R.id.e_title, "晒图");
		edit(post, R.id.e_info, "今天的晚霞");
		click(post.findViewById(R.id.btn_right2));
		assertEquals("发送成功", toast());
		assertTrue(post.isFinishing());
		returnTo(page);
		ListView list = list(page, R.id.listView_tribe);
		// Row 2 of the tribe page is the new topic after its return refresh.
		has(textsOf(row(list, 2)).toString(), "晒图, 今天的晚霞");
		tapRow(list, 2);
		Activity topic = open(page);
		assertEquals(2, ((ViewGroup) topic.findViewById(R.id.linear_img)).getChildCount());
	}

	@Test
	public void picturesRemovedAfterAFailedSendAreNotPosted() throws Exception {
		login();
		GuimiActivity g = guimi();
		Activity page = TribeTest.openTribe(g, R.id.linear_toptribe, "姐妹情感部落");
		click(page.findViewById(R.id.btn_right2));
		press(DialogInterface.BUTTON_POSITIVE);
		Activity post = open(page);
		ViewGroup imgs = (ViewGroup) post.findViewById(R.id.linear_img);
		click(imgs.getChildAt(0));
		click(popup().getChildAt(1));
		answer(post, Activity.RESULT_OK, picture());
		edit(post, R.id.e_title, "无图");
		// the server refuses a blank line; the picture is then taken out
		edit(post, R.id.e_info, "\n");
		click(post.findViewById(R.id.btn_right2));
		assertEquals("内容不能为空", toast());
		// A refused send keeps the screen, and its picture, so the picture can still be removed
		// before sending again.
		assertFalse(post.isFinishing());
		click(((ImgView) imgs.getChildAt(0)).img_delete);
		edit(post, R.id.e_info, "只有文字");
		click(post.findViewById(R.id.btn_right2));
		assertEquals("发送成功", toast());
		returnTo(page);
		ListView list = list(page, R.id.listView_tribe);
		has(textsOf(row(list, 2)).toString(), "无图, 只有文字");
		tapRow(list, 2);
		assertEquals(0, ((ViewGroup) open(page).findViewById(R.id.linear_img)).getChildCount());
	}

	/** A tribe with hot topics can be handed to another screen. */
	@Test
	public void aTribeWithHotTopicsGoesIntoAnExtra() throws Exception {
		// Fetches tribe t1 as JSON through api() and maps it to TribeOutDtoModel. Writing the
		// Bundle to a Parcel flattens the model, so the test passes only if all of it, hot topics
		// included, can be written. The parcel is recycled without being read back.
		TribeOutDtoModel tribe = JsonUtil.json2Entity(api(register(), "Tribe/GetTribebyId", "TribeId", "t1"), TribeOutDtoModel.class);
		assertTrue(tribe.getHotTops().size() > 0);
		Bundle extras = new Intent().putExtra("tribe", tribe).getExtras();
		Parcel parcel = Parcel.obtain();
		extras.writeToParcel(parcel, 0);
		parcel.recycle();
	}

	@Test
	public void readATopicCommentReplyCareDeleteReport() throws Exception {
		String other = register();
		api(other, "Tribe/JoinTribe", "TribeID", "t1");
		// CreateTopic's data is the new topic id, which api() returns as a bare string.
		String id = api(other, "GirlFriend/CreateTopic", "TribeId", "t1", "Title", "新话题", "Content", "说说看");
		// An empty ParentId makes a top-level comment, which the page shows as floor 1.
		api(other, "GirlFriend/DoComment", "ParentId", "", "Content", "沙发", "RelationID", id, "CommentType", "0");
		String me = login();
		Activity topic = topic(id);
		ListView list = list(topic, R.id.listView_comment);
		has(rows(list), "新话题", "说说看", "1楼 · ", "沙发");
		click(topic.findViewById(R.id.b_send));
		assertEquals("请输入评论内容", toast());
		edit(topic, R.id.e_comment, "我也来");
		click(topic.findViewById(R.id.b_send));
		assertEquals("评论成功", toast());
		// Floors start at row 2, so the new comment, floor 2, is row 3.
		has(textsOf(row(list, 3)).toString(), "2楼 · ", "我也来");
		click(row(list, 2));
		choose("回复");
		// Choosing 回复 on floor 1 sets this hint, and the next send quotes that floor as "1楼：沙发".
		assertEquals("回复1楼：", ((EditText) topic.findViewById(R.id.e_comment)).getHint().toString());
		edit(topic, R.id.e_comment, "同意");
		click(topic.findViewById(R.id.b_send));
		has(textsOf(row(list, 4)).toString(), "3楼 · ", "1楼：沙发", "同意");
		// Care toggles. Each tap flips both the label and the count, between 已关注 1 and 关注 0.
		click(topic.findViewById(R.id.textView_care));
		assertEquals("已关注 1", ((TextView) topic.findViewById(R.id.textView_care)).getText().toString());
		click(topic.findViewById(R.id.textView_care));
		assertEquals("关注 0", ((TextView) topic.findViewById(R.id.textView_care)).getText().toString());
		// Row 3 is this user's own comment. After 删除 and BUTTON_NEGATIVE, the reopened topic shows
		// floor 2 as deleted.
		click(row(list, 3));
		choose("删除");
		press(DialogInterface.BUTTON_NEGATIVE);
		has(rows(list(topic(id), R.id.listView_comment)), "2楼 · ", "囧~该内容用户已删除");
		// On another user's topic, btn_right2 reports it.
		click(topic.findViewById(R.id.btn_right2));
		assertEquals("感谢您的举报，我们会尽快处理。", toast());
		// one's own topic has 删除 instead
		api(me, "Tribe/JoinTribe", "TribeID", "t1");
		Activity own = topic(api(me, "GirlFriend/CreateTopic", "TribeId", "t1", "Title", "我的", "Content", "自己的"));
		click(own.findViewById(R.id.btn_right2));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("删除成功", toast());
		assertTrue(own.isFinishing());
	}

	@Test
	public void moreCommentsPageBothWaysAndReplyToAFloor() throws Exception {
		String other = register();
		api(other, "Tribe/JoinTribe", "TribeID", "t1");
		String id = api(other, "GirlFriend/CreateTopic", "TribeId", "t1", "Title", "盖楼", "Content", "来盖楼");
		// Page 2 starts with floor 21 at row 1, so a page holds 20 floors. Pulling down prepends
		// page 1, which moves floor 21 to row 21. A pull-up then adds nothing, which leaves 23
		// floors plus row 0, for 24 rows.
		for (int i = 1; i <= 23; i++) api(other, "GirlFriend/DoComment", "ParentId", "", "Content", "楼" + i, "RelationID", id, "CommentType", "0");
		login();
		Activity more = start(new Intent(RuntimeEnvironment.getApplication(), TopicInfoCommentActivity.class)
				.putExtra("id", id).putExtra("pageIndex", "2").putExtra("selectedRows", "2"));
		ListView list = list(more, R.id.listView_comment);
		has(textsOf(row(list, 1)).toString(), "21楼 · ", "楼21");
		pull(more, R.id.listView_comment, true);
		has(textsOf(row(list, 1)).toString(), "1楼 · ", "楼1");
		has(textsOf(row(list, 21)).toString(), "21楼 · ", "楼21");
		pull(more, R.id.listView_comment, false);
		assertEquals(24, list.getAdapter().getCount());
		click(row(list, 1));
		choose("回复");
		edit(more, R.id.e_comment, "回一楼");
		click(more.findViewById(R.id.b_public));
		assertEquals("评论成功", toast());
		// The reply is appended as floor 24 at row 24, quoting floor 1.
		has(textsOf(row(list, 24)).toString(), "24楼 · ", "1楼：楼1", "回一楼");
	}

	@Test
	public void commentOnAFullLastPageKeepsTheShownPages() throws Exception {
		String other = register();
		api(other, "Tribe/JoinTribe", "TribeID", "t1");
		String id = api(other, "GirlFriend/CreateTopic", "TribeId", "t1", "Title", "两页", "Content", "满页");
		// 40 comments fill exactly two pages of 20, and page 2 shows floors 21–40.
		for (int i = 1; i <= 40; i++) api(other, "GirlFriend/DoComment", "ParentId", "", "Content", "楼" + i, "RelationID", id, "CommentType", "0");
		login();
		Activity more = start(new Intent(RuntimeEnvironment.getApplication(), TopicInfoCommentActivity.class)
				.putExtra("id", id).putExtra("pageIndex", "2").putExtra("selectedRows", "1"));
		ListView list = list(more, R.id.listView_comment);
		more.findViewById(R.id.e_comment).requestFocus();
		edit(more, R.id.e_comment, "第41");
		click(more.findViewById(R.id.b_public));
		assertEquals("评论成功", toast());
		// Floor 41 is appended to the shown page instead of opening a third one. Floor 21
		// therefore stays at row 1, and floor 41 lands at row 21.
		has(textsOf(row(list, 1)).toString(), "21楼 · ", "楼21");
		has(textsOf(row(list, 21)).toString(), "41楼 · ", "第41");
		// after a pull-down the next comment still lands at the end
		pull(more, R.id.listView_comment, true);
		click(row(list, 1));
		choose("回复");
		edit(more, R.id.e_comment, "第42");
		click(more.findViewById(R.id.b_public));
		// With page 1 prepended there are 42 floors plus row 0, so 43 rows, and the reply sits at
		// row 42 quoting floor 1.
		assertEquals(43, list.getAdapter().getCount());
		has(textsOf(row(list, 1)).toString(), "1楼 · ", "楼1");
		has(textsOf(row(list, 42)).toString(), "42楼 · ", "1楼：楼1", "第42");
	}
}
