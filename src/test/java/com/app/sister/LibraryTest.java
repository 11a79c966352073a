/*
 * Robolectric tests of the knowledge library reached from the 爱自己 tab: the paged feed, channels,
 * search by text and tag, and the article screen with its web page, care, collection, comments and
 * share. Replies here may arrive later, so checks are wrapped in eventually(), which settles and
 * retries until they pass or ten seconds run out. The server's store is read and changed through
 * reflection: its events to count logs, and its articles list to add extra pages. The last test
 * points HttpParam.URL endpoints elsewhere to force failures and restores both, and the articles,
 * in a finally block.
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
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.activity.library.KnowledgeLibrarySearchActivity;
import com.app.sister.activity.library.KnowledgeLibrarySearchResultActivity;
import com.app.sister.activity.library.KnowledgeTopicActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.user.User;
import com.app.sister.control.LockPatternView;
import com.app.sister.host.HostTest;
import com.app.sister.service.http.HttpParam;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

/** The knowledge library, from the 爱自己 tab. */
public class LibraryTest extends HostTest {

	/** Runs the check until it passes, letting replies come back in between (10 s at most). */
	static void eventually(Runnable check) {
		// Only AssertionError is retried, and any other exception propagates at once. The deadline
		// is checked after a failure, so the check always runs at least once and the last failure
		// is the one rethrown.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			settle();
			try {
				check.run();
				return;
			} catch (AssertionError e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
	}

	/** The 爱自己 tab (tab 2) of HomeActivity, entered from the start. */
	static Activity library() {
		// The feed is returned only once it shows its first 10 titles.
		HomeActivity home = FrameTest.enterHome();
		HomeActivity.tabHost.setCurrentTab(2);
		Activity feed = home.getLocalActivityManager().getCurrentActivity();
		eventually(() -> assertEquals(10, titles(feed).size()));
		return feed;
	}

	/** Logs a new account in on the given login screen, as a user does. */
	static void logIn(Activity login) throws Exception {
		((EditText) login.findViewById(R.id.editText_login_mobile)).setText(register());
		// The login is awaited through eventually() instead of asserted once, since the reply may
		// not have landed yet.
		draw((LockPatternView) login.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		eventually(() -> assertTrue(SisterApplication.getInstance().isLogin));
	}

	static Activity follow(Activity from) {
		Activity a = next(from);
		settle();
		return a;
	}

	static ListView list(Activity a) {
		// Every screen tested here uses the listView_library id for its list.
		return ((PullToRefreshListView) a.findViewById(R.id.listView_library)).getRefreshableView();
	}

	/** Titles of the rows a PullToRefreshListView shows, through its adapter. */
	static List<String> titles(Activity a) {
		ListView list = list(a);
		List<String> out = new ArrayList<String>();
		// Starts at position 1 to skip the refresh header at 0, which getCount() includes. Each
		// title is read from t_title in a freshly built row.
		for (int i = 1; i < list.getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.t_title)).getText().toString());
		}
		return out;
	}

	/** Taps a list's row (1 = first, after the refresh header) and follows what it starts. */
	static Activity row(Activity a, int row) {
		// Clicks with a null view and an id equal to the position, then follows whatever the click
		// started.
		list(a).performItemClick(null, row, row);
		return follow(a);
	}

	/** Opens the feed's article at the row, once its detail (314) has come. */
	static KnowledgeDetailActivity open(Activity feed, int row) {
		KnowledgeDetailActivity detail = (KnowledgeDetailActivity) row(feed, row);
		// The message label fills when the detail reply arrives, for example "（0）" with no
		// comments, so a non-empty label means the article has loaded.
		eventually(() -> assertTrue(text(detail, R.id.textview_libray_detailMessage).length() > 0));
		return detail;
	}

	/** A tap, and what it sent comes back. */
	static void tap(View v) {
		v.performClick();
		settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The row the article's comment list shows for its i-th comment. */
	static View comment(Activity detail, int i) {
		// The list's adapter is a HeaderViewListAdapter, and the wrapped adapter is used directly,
		// so i counts comments only, with no header offset.
		ListView list = (ListView) detail.findViewById(R.id.listView_comments);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** How many user logs Msg=msg (USER_CENTER_LOG 111) the server has recorded. */
	static int logged(String msg) {
		// Follows HostTest's static server field to its store's events and counts those of kind
		// "log" whose text equals msg. Tests compare the count before and after an action, since
		// earlier work may have logged the same text.
		Object server = field(HostTest.class, null, "server");
		Object store = field(server.getClass(), server, "store");
		int n = 0;
		for (Object e : (List<?>) field(store.getClass(), store, "events")) {
			if ("log".equals(field(e.getClass(), e, "kind")) && msg.equals(field(e.getClass(), e, "text"))) n++;
		}
		return n;
	}

	/**
	 * Re-read on every call. addArticles and removeArticles lock this object while they change the
	 * articles list.
	 */
	static Object store() {
		Object server = field(HostTest.class, null, "server");
		return field(server.getClass(), server, "store");
	}

	@SuppressWarnings("unchecked")
	static List<Object> articles() {
		return (List<Object>) field(store().getClass(), store(), "articles");
	}

	/** Adds n articles 多页文章1..n to the channel 经期护理 (s1), older than the seeded ones. */
	static void addArticles(int n) throws Exception {
		// Creates backend.Store$Article through its no-arg constructor and sets its fields
		// reflectively. The day part is 28 − i with two digits, so each added article is older
		// than the one before.
		Constructor<?> c = Class.forName("backend.Store$Article").getDeclaredConstructor();
		c.setAccessible(true);
		synchronized (store()) {
			for (int i = 1; i <= n; i++) {
				Object a = c.newInstance();
				for (String[] kv : new String[][] { { "id", "m" + i }, { "specialId", "s1" }, { "title", "多页文章" + i },
						{ "intro", "" }, { "createdDate", String.format("2015-01-%02d 09:00:00", 28 - i) } }) {
					Field f = a.getClass().getDeclaredField(kv[0]);
					f.setAccessible(true);
					f.set(a, kv[1]);
				}
				articles().add(a);
			}
		}
	}

	/** Takes the last n articles added away again. */
	static void removeArticles(int n) {
		synchronized (store()) {
			// Assumes the last n entries are the ones addArticles appended, and clears that
			// sublist in place.
			articles().subList(articles().size() - n, articles().size()).clear();
		}
	}

	/**
	 * Reads a declared field, which is static when o is null, with access checks off. Any
	 * reflective failure becomes an IllegalStateException, so callers need no checked exceptions.
	 */
	private static Object field(Class<?> c, Object o, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void feedPagesWithoutRepeatsAndOpensTheArticle() {
		Activity feed = library();
		assertEquals("经期这样做能缓解痛经", titles(feed).get(0));
		PullToRefreshListView pull = (PullToRefreshListView) feed.findViewById(R.id.listView_library);
		pull.startRefresh(false);
		// A pull-up loads the next page. The set size proves there are 12 distinct titles.
		eventually(() -> assertEquals(12, new HashSet<String>(titles(feed)).size()));
		// back on the tab, onResume loads the page reached again: still no repeats
		HomeActivity.tabHost.setCurrentTab(0);
		HomeActivity.tabHost.setCurrentTab(2);
		settle();
		// The plain list size, not a set: 12 here means no row was added twice.
		assertEquals(12, titles(feed).size());
		// past the last page nothing more comes
		pull.startRefresh(false);
		settle();
		assertEquals(12, titles(feed).size());
		KnowledgeDetailActivity detail = open(feed, 3);
		// Row 3 carries k3 in its KnowledgeID extra.
		assertEquals("k3", detail.getIntent().getStringExtra("KnowledgeID"));
		assertEquals("怀孕早期的几个信号", text(detail, R.id.textView_knowledge_title));
	}

	@Test
	public void channelPanelOpensAChannelsList() throws Exception {
		Activity feed = library();
		View panel = feed.findViewById(R.id.linear_librarytype);
		// btn_right2 shows the channel panel, and tapping the mask hides it again.
		tap(feed.findViewById(R.id.btn_right2));
		assertEquals(View.VISIBLE, panel.getVisibility());
		tap(feed.findViewById(R.id.linear_libraylistmask));
		assertEquals(View.GONE, panel.getVisibility());
		tap(feed.findViewById(R.id.btn_right2));
		GridView grid = (GridView) feed.findViewById(R.id.gridview_library_type);
		eventually(() -> assertEquals(3, grid.getAdapter().getCount()));
		Button channel = (Button) grid.getAdapter().getView(0, null, grid).findViewById(R.id.button_typename);
		assertEquals("经期护理", channel.getText().toString());
		// The log count for "15" is taken before the tap, so the check afterwards is relative.
		int logs = logged("15");
		channel.performClick();
		Activity topic = follow(feed);
		assertTrue(topic instanceof KnowledgeTopicActivity);
		assertTrue(texts(topic).contains("经期护理"));
		eventually(() -> assertEquals("[经期这样做能缓解痛经, 月经周期多长才算正常, 经期可以运动吗, 经期饮食小贴士]", titles(topic).toString()));
		eventually(() -> assertEquals(logs + 1, logged("15")));
		((PullToRefreshListView) topic.findViewById(R.id.listView_library)).startRefresh(false);
		// The channel's four articles fit on one page, so a pull-up toasts at once and adds
		// nothing.
		assertEquals("已加载全部数据", toast());
		assertEquals(4, titles(topic).size());
		assertEquals("k2", row(topic, 2).getIntent().getStringExtra("KnowledgeID"));
	}

	@Test
	public void searchByTextOrTagAndAgain() {
		Activity feed = library();
		feed.findViewById(R.id.btn_left).performClick();
		Activity search = follow(feed);
		assertTrue(search instanceof KnowledgeLibrarySearchActivity);
		EditText field = (EditText) search.findViewById(R.id.editText_library_search);
		// Whitespace alone is ignored: the screen stays and starts nothing. Padded text is
		// accepted, and the screen finishes.
		field.setText("  ");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(search.isFinishing());
		assertNull(shadowOf(search).getNextStartedActivity());
		field.setText(" 经期 ");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isFinishing());
		Activity results = follow(search);
		assertTrue(results instanceof KnowledgeLibrarySearchResultActivity);
		eventually(() -> assertEquals("[经期这样做能缓解痛经, 经期可以运动吗, 经期饮食小贴士]", titles(results).toString()));
		// The results screen has its own field, and a new search replaces the list.
		EditText again = (EditText) results.findViewById(R.id.editText_library_search);
		again.setText("避孕");
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		eventually(() -> assertEquals("[常见避孕方式比较]", titles(results).toString()));
		assertEquals("k4", row(results, 1).getIntent().getStringExtra("KnowledgeID"));
		// the tags, as chips
		feed.findViewById(R.id.btn_left).performClick();
		Activity tags = follow(feed);
		ViewGroup chips = (ViewGroup) tags.findViewById(R.id.view_wordwrap);
		// Five chips. The third is 怀孕, and its tap opens that tag's results.
		eventually(() -> assertEquals(5, chips.getChildCount()));
		View chip = chips.getChildAt(2);
		assertEquals("怀孕", ((TextView) chip.findViewById(R.id.textview_searchtag)).getText().toString());
		chip.performClick();
		Activity byTag = follow(tags);
		eventually(() -> assertEquals("[怀孕早期的几个信号]", titles(byTag).toString()));
	}

	@Test
	public void articleShowsItsPageAndComments() throws Exception {
		Activity feed = library();
		KnowledgeDetailActivity detail = open(feed, 1);
		// The web view loads the article page from the local server at port(), and fetching that
		// same URL returns HTML with the title.
		String url = shadowOf((WebView) detail.findViewById(R.id.webView_library_detail)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:" + port() + "/page/knowledge/k1", url);
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("经期这样做能缓解痛经"));
		assertTrue(texts(detail).contains("热敷真的有用。"));
		assertFalse(texts(detail).contains("暂无评论"));
		// Row 10 has no comments, so the label is （0） and 暂无评论 shows.
		KnowledgeDetailActivity none = open(feed, 10);
		assertEquals("（0）", text(none, R.id.textview_libray_detailMessage));
		assertTrue(texts(none).contains("暂无评论"));
		// a detail without its comment list shows none; one that reads as nothing leaves the article
		detail.httpResponse("{\"KnowledgeID\":\"k1\",\"Title\":\"经期这样做能缓解痛经\"}", HttpParam.RESPON_SUCCESS, "操作成功", false, HttpParam.ID.GET_KNOWLEDGE_DETAIL_BY_ID);
		settle();
		assertTrue(texts(detail).contains("暂无评论"));
		// A "null" body is fed straight to httpResponse, and the share that follows must still
		// toast.
		detail.httpResponse("null", HttpParam.RESPON_SUCCESS, "操作成功", false, HttpParam.ID.GET_KNOWLEDGE_DETAIL_BY_ID);
		tap(detail.findViewById(R.id.btn_right2));
		assertEquals("分享成功", toast());
	}

	@Test
	public void careAndCancel() throws Exception {
		Activity feed = library();
		KnowledgeDetailActivity detail = open(feed, 7);
		tap(detail.findViewById(R.id.linear_like));
		// While logged out, care is refused with a toast.
		assertEquals("当前用户未登录，无法进行关心操作", toast());
		// Logs in on a separate LoginActivity, then reopens the article so it reads the logged-in
		// state.
		logIn(start(new Intent(detail, LoginActivity.class)));
		detail = open(feed, 7);
		String before = text(detail, R.id.textView_care_count);
		tap(detail.findViewById(R.id.linear_like));
		eventually(() -> assertEquals("收藏成功", toast()));
		// A successful care adds exactly one to the count.
		assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(detail, R.id.textView_care_count));
		tap(detail.findViewById(R.id.linear_like));
		assertEquals("您已关心过啦", toast());
		// After a care, the collection button shows 取消收藏. Cancelling flips it to 收藏 and puts the
		// count back.
		Button collection = (Button) detail.findViewById(R.id.button_collection);
		assertTrue(collection.isShown());
		assertEquals("取消收藏", collection.getText().toString());
		tap(collection);
		eventually(() -> assertEquals("已取消收藏", toast()));
		assertEquals("收藏", collection.getText().toString());
		// the same screen shows it uncared and cares again
		assertEquals(before, text(detail, R.id.textView_care_count));
		tap(detail.findViewById(R.id.linear_like));
		eventually(() -> assertEquals("收藏成功", toast()));
		tap(collection);
		eventually(() -> assertEquals("已取消收藏", toast()));
		assertEquals(before, text(open(feed, 7), R.id.textView_care_count));
		// cared meanwhile elsewhere: the server's answer shows
		detail = open(feed, 7);
		User me = SisterApplication.getInstance().currUser;
		// The care is made directly on the server with the session's id and token, so the open
		// screen still shows it uncared, and its tap gets the server's refusal.
		post("GirlFriend/DoCare", "RelationID", "k7", "CareType", "1", "userId", me.getUser_id(), "token", me.getUser_token());
		tap(detail.findViewById(R.id.linear_like));
		eventually(() -> assertEquals("您已经收藏过了", toast()));
	}

	@Test
	public void commentKeepsItsDraftAndLogsInFirst() throws Exception {
		Activity feed = library();
		KnowledgeDetailActivity detail = open(feed, 8);
		EditText content = (EditText) detail.findViewById(R.id.editText_content);
		// Spaces alone count as empty.
		content.setText("   ");
		tap(detail.findViewById(R.id.button_send));
		assertEquals("请输入评论内容", toast());
		content.setText("很有用，谢谢");
		// The draft survives finishing and reopening the same article.
		detail.finish();
		detail = open(feed, 8);
		content = (EditText) detail.findViewById(R.id.editText_content);
		assertEquals("很有用，谢谢", content.getText().toString());
		// Sending while logged out opens LoginActivity first. After login, the same tap posts,
		// clears the box, and raises the count to （1）.
		tap(detail.findViewById(R.id.button_send));
		Activity login = follow(detail);
		assertTrue(login instanceof LoginActivity);
		logIn(login);
		tap(detail.findViewById(R.id.button_send));
		eventually(() -> assertEquals("评论成功", toast()));
		assertEquals("", content.getText().toString());
		Activity commented = detail;
		eventually(() -> assertEquals("（1）", text(commented, R.id.textview_libray_detailMessage)));
		assertTrue(texts(detail).contains("很有用，谢谢"));
		// A sent comment leaves no draft for the next open of the article.
		assertEquals("", ((EditText) open(feed, 8).findViewById(R.id.editText_content)).getText().toString());
	}

	@Test
	public void commentMenu() throws Exception {
		Activity feed = library();
		KnowledgeDetailActivity detail = open(feed, 1);
		// Comment 0 of the first article belongs to user 9001.
		View others = comment(detail, 0);
		// logged out: private message asks for the login first
		tap(others);
		assertEquals("[私信, 举报]", Arrays.toString(shadowOf(dialog()).getItems()));
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		logIn(start(new Intent(detail, LoginActivity.class)));
		tap(others);
		shadowOf(dialog()).clickOnItem(0);
		// Once logged in, 私信 opens ChatActivity with the commenter's id.
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("9001", chat.getStringExtra("id"));
		tap(others);
		shadowOf(dialog()).clickOnItem(1);
		eventually(() -> assertEquals("感谢您的举报，我们会尽快处理。", toast()));
		// one's own comment: only delete, and it shows as deleted
		User me = SisterApplication.getInstance().currUser;
		// Posts the comment on k9 directly on the server, so it is comment 0 when row 9 opens.
		post("GirlFriend/DoComment", "Content", "我的一条评论", "RelationID", "k9", "CommentType", "1",
				"userId", me.getUser_id(), "token", me.getUser_token());
		detail = open(feed, 9);
		View mine = comment(detail, 0);
		tap(mine);
		AlertDialog menu = dialog();
		assertEquals("[删除]", Arrays.toString(shadowOf(menu).getItems()));
		shadowOf(menu).clickOnItem(0);
		// The confirm dialog is answered with its negative button, after which the row reads as
		// deleted.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(texts(detail).contains("囧~该内容用户已删除"));
		AlertDialog confirm = dialog();
		tap(mine);
		// Tapping a deleted comment opens no new dialog, so the latest is still the confirm.
		assertSame(confirm, dialog());
		assertTrue(texts(open(feed, 9)).contains("囧~该内容用户已删除"));
	}

	@Test
	public void shareLogsAndToasts() throws Exception {
		Activity feed = library();
		KnowledgeDetailActivity detail = open(feed, 6);
		// The log count for "16" before sharing, so the check afterwards is relative.
		int logs = logged("16");
		tap(detail.findViewById(R.id.btn_right2));
		assertEquals("分享成功", toast());
		eventually(() -> assertEquals(logs + 1, logged("16")));
	}

	@Test
	public void aFailedRefreshKeepsThePagesInStep() throws Exception {
		// 21 extra articles make channel s1 25 long (4 seeded + 21) and give 21 results for 多页.
		addArticles(21);
		String bySpecial = HttpParam.URL.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL, byTag = HttpParam.URL.KNOWLEDGE_GETKNOWLEDGEBYTAG;
		try {
			// a channel of 25: two pages shown, a pull-down that fails, then the third page
			Activity topic = start(new Intent(RuntimeEnvironment.getApplication(), KnowledgeTopicActivity.class)
					.putExtra("TopicID", "s1").putExtra("TopicName", "经期护理"));
			PullToRefreshListView pull = (PullToRefreshListView) topic.findViewById(R.id.listView_library);
			pull.startRefresh(false);
			eventually(() -> assertEquals(20, titles(topic).size()));
			// Redirecting the endpoint makes the pull-down fail with 网络链接失败. The next pull-up must
			// then bring the remaining 5 of 25 with no repeats.
			HttpParam.URL.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL = HttpParam.ADDRESS + "GirlFriend/Gone";
			pull.startRefresh(true);
			settle();
			assertEquals("网络链接失败", toast());
			HttpParam.URL.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL = bySpecial;
			pull.startRefresh(false);
			eventually(() -> assertEquals(25, new HashSet<String>(titles(topic)).size()));
			// Both the distinct count and the list size are 25, so nothing was dropped or shown
			// twice.
			assertEquals(25, titles(topic).size());
			// 21 results for 多页: two pages shown, a new search that fails, then the third page of 多页
			Activity results = start(new Intent(RuntimeEnvironment.getApplication(), KnowledgeLibrarySearchResultActivity.class)
					.putExtra("Tag", "多页"));
			pull = (PullToRefreshListView) results.findViewById(R.id.listView_library);
			pull.startRefresh(false);
			eventually(() -> assertEquals(20, titles(results).size()));
			// A failed new search for 经期 must leave the 多页 paging as it was, so the next pull-up
			// adds the 21st result as the last row.
			HttpParam.URL.KNOWLEDGE_GETKNOWLEDGEBYTAG = HttpParam.ADDRESS + "GirlFriend/Gone";
			EditText again = (EditText) results.findViewById(R.id.editText_library_search);
			again.setText("经期");
			again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			settle();
			assertEquals("网络链接失败", toast());
			HttpParam.URL.KNOWLEDGE_GETKNOWLEDGEBYTAG = byTag;
			pull.startRefresh(false);
			eventually(() -> assertEquals(21, new HashSet<String>(titles(results)).size()));
			assertEquals("多页文章21", titles(results).get(20));
		} finally {
			// Restores both endpoints and removes the added articles even when an assert fails,
			// since the URLs are static and the store is shared.
			HttpParam.URL.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL = bySpecial;
			HttpParam.URL.KNOWLEDGE_GETKNOWLEDGEBYTAG = byTag;
			removeArticles(21);
		}
	}
}
