/*
 * Exercises tribes from the 闺蜜 tab: browsing categories, a tribe's page with hot and paged topics,
 * joining and leaving, membership and capacity rules, creating and editing with an uploaded logo,
 * and tribe messages. Test data is created on the server through api calls as registered users,
 * and then the app is driven as one of them. Screens are reached by clicking views and opening the
 * next activity with the GuimiTest and HostTest helpers. Uploaded logos are checked by fetching
 * the image URL the server returns.
 */
package com.app.sister;

import static com.app.sister.GuimiTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.guimi.NewTopicActivity;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.activity.tribe.TribeDetailInfoActivity;
import com.app.sister.activity.tribe.TribeEditActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.activity.tribe.TribeSearchActivity;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.host.HostTest;
import com.app.sister.oss.OSSCommon;
import com.google.gson.JsonParser;

/** Tribes, from the 闺蜜 tab. */
public class TribeTest extends HostTest {

	/**
	 * Static, so the counter keeps going across tests in one run; it starts from a clock-derived
	 * value so separate runs against the same server begin at different points.
	 */
	private static int names = (int) (System.nanoTime() % 10000);

	/** A tribe name no test has used yet. */
	static String newName() {
		// Pre-increment means the first name uses the starting value plus one, e.g. 41 gives
		// "部落42".
		return "部落" + (++names);
	}

	/** A tribe the (registered) mobile's user creates on the server; returns its id. */
	static String tribe(String mobile, String name) throws Exception {
		// Every tribe made here is in category "c2" with the intro "一起聊聊吧"; the card test expects
		// that intro, and the edit test expects category "健康" on the form. The server's reply body
		// is returned as the id.
		return api(mobile, "Tribe/CreateTribe", "name", name, "categoryid", "c2", "intro", "一起聊聊吧", "logo", "");
	}

	/** Opens a tribe from the 闺蜜 tab's list (hot or mine) by its name. */
	static TribeInfoActivity openTribe(GuimiActivity g, int listId, String name) {
		ViewGroup rows = (ViewGroup) g.findViewById(listId);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// The trailing space keeps "部落12" from matching a row for "部落123".
			if (((TextView) row).getText().toString().startsWith(name + " ")) {
				click(row);
				return (TribeInfoActivity) open(g);
			}
		}
		// The failure lists every row's text, so a missing tribe shows what the list held.
		throw new AssertionError("no " + name + " in " + textsOf(g.findViewById(listId)));
	}

	/** Picks a logo from the gallery on a create or edit form, crops it and waits for its upload. */
	static void pickLogo(Activity form) throws Exception {
		click(form.findViewById(R.id.imageview_photo));
		click(popup().findViewById(R.id.popup_pictures_pick));
		answer(form, Activity.RESULT_OK, picture());
		// The crop step answers second with a 50×50 bitmap under "data", after the gallery answer
		// above.
		answer(form, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
		// Waits at most 100 settles for the upload spinner to hide, so a stuck upload ends the
		// loop instead of hanging the test.
		for (int i = 0; i < 100 && form.findViewById(R.id.loading_cirle_view).getVisibility() == View.VISIBLE; i++) settle();
	}

	/** The tribe's logo on the server: uploaded to OSS under tribe_image/ and there to fetch. */
	static void hasUploadedLogo(String mobile, String id) throws Exception {
		String logo = JsonParser.parseString(api(mobile, "Tribe/GetTribeCard", "TribeId", id))
				.getAsJsonObject().get("ImageUrl").getAsString();
		// The URL is also the assertion message, so a failure shows the logo path that was stored.
		assertTrue(logo, logo.startsWith(OSSCommon.OSS_URL + "tribe_image/"));
		// Makes a real HTTP request to the returned URL, so this check needs network access to the
		// storage host.
		assertEquals(200, ((HttpURLConnection) new URL(logo).openConnection()).getResponseCode());
	}

	static Activity card(String id) {
		// Starts the card directly by id, so each call reads the member count fresh from the
		// server, apart from any card already open.
		return start(new Intent(RuntimeEnvironment.getApplication(), TribeDetailInfoActivity.class).putExtra("TribeID", id));
	}

	@Test
	public void categoriesListTheirTribesToJoin() throws Exception {
		String me = login();
		GuimiActivity g = guimi();
		click(g.findViewById(R.id.b_tribetype));
		Activity types = open(g);
		GridView grid = (GridView) types.findViewById(R.id.gridView_tribetype);
		// Three categories are shown, and index 1 is the one opened.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Activity search = open(types);
		assertTrue(search instanceof TribeSearchActivity);
		ListView list = list(search, R.id.listView_tribe);
		// The tribe is looked for at row 1 of the category list.
		View row = row(list, 1);
		has(textsOf(row).toString(), "健康互助", "分享经期、孕期的健康经验。", "加入");
		Button join = (Button) row.findViewById(R.id.button_addjoin);
		click(join);
		// Joining changes the row button's label in place and also records membership on the
		// server.
		assertEquals("已加入", join.getText().toString());
		has(api(me, "Tribe/MyTribes"), "健康互助");
	}

	@Test
	public void tribePageShowsHotTopicsAndTopicsByDayPaged() throws Exception {
		String mobile = register();
		String name = newName();
		String id = tribe(mobile, name);
		// Twelve plain topics, then a thirteenth that gets a comment, which puts it in the hot
		// list.
		for (int i = 1; i <= 12; i++) api(mobile, "GirlFriend/CreateTopic", "TribeId", id, "Title", "话题" + i, "Content", "内容" + i);
		// The inner api call creates the topic and gives its id as the comment's RelationID.
		api(mobile, "GirlFriend/DoComment", "ParentId", "", "Content", "顶", "RelationID", api(mobile, "GirlFriend/CreateTopic", "TribeId", id, "Title", "热帖", "Content", "内容"), "CommentType", "0");
		login(mobile);
		TribeInfoActivity page = openTribe(guimi(), R.id.linear_mytribes, name);
		assertEquals(name, ((TextView) page.findViewById(R.id.t_title)).getText().toString());
		has(textsOf(page.findViewById(R.id.linear_topictop)).toString(), "热帖");
		ListView list = list(page, R.id.listView_tribe);
		// The first load fills 12 rows, and the hot topic is also at row 2.
		assertEquals(12, list.getAdapter().getCount());
		has(textsOf(row(list, 2)).toString(), "热帖");
		pull(page, R.id.listView_tribe, false);
		// Pulling from the bottom loads the next page, which brings the list to 15 rows, and its
		// last row is the oldest topic.
		assertEquals(15, list.getAdapter().getCount());
		has(textsOf(row(list, 14)).toString(), "话题1, 内容1");
		tapRow(list, 14);
		has(texts(open(page)).toString(), "话题1");
	}

	@Test
	public void postingNeedsMembershipAndAFullTribeSaysSo() throws Exception {
		login();
		GuimiActivity g = guimi();
		TribeInfoActivity page = openTribe(g, R.id.linear_toptribe, "健康互助");
		click(page.findViewById(R.id.btn_right2));
		// A non-member tapping post gets a confirm dialog; its positive button both joins and
		// opens the post screen.
		assertEquals("加入该部落后才可以发帖", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("加入成功", toast());
		Activity post = open(page);
		assertTrue(post instanceof NewTopicActivity);
		// "t2" is the id of the seeded 健康互助 tribe, which the post screen receives.
		assertEquals("t2", post.getIntent().getStringExtra("TribeID"));
		// 小小美妆圈 takes two: a second member fills it
		try {
			// A failed join is ignored, so the tribe may already be full from an earlier run and
			// the test still expects the full message.
			api(register(), "Tribe/JoinTribe", "TribeID", "t3");
		} catch (AssertionError full) {
		}
		page = openTribe(guimi(), R.id.linear_toptribe, "小小美妆圈");
		click(page.findViewById(R.id.btn_right2));
		// For a full tribe, post shows a toast and no dialog.
		assertEquals("部落已满，暂无法加入和发帖", toast());
	}

	@Test
	public void tribeCardJoinLeaveAndAdminEntry() throws Exception {
		String admin = register();
		String id = tribe(admin, newName());
		login();
		Activity page = start(new Intent(RuntimeEnvironment.getApplication(), TribeInfoActivity.class).putExtra("TribeID", id));
		click(page.findViewById(R.id.linear_toptribe));
		Activity card = open(page);
		// The creator is the only member, shown as 1 of 100.
		has(texts(card).toString(), "部落名片", "类别：健康", "1/100", "一起聊聊吧", "申请加入");
		click(card.findViewById(R.id.button_tribejosin));
		assertEquals("加入成功", toast());
		// A fresh card is read because the open one is not expected to refresh its count.
		assertEquals("2/100", ((TextView) card(id).findViewById(R.id.textview_usercount)).getText().toString());
		click(card.findViewById(R.id.button_tribeexis));
		assertEquals("退出成功", toast());
		assertEquals(View.VISIBLE, card.findViewById(R.id.button_tribejosin).getVisibility());
		assertEquals("1/100", ((TextView) card(id).findViewById(R.id.textview_usercount)).getText().toString());
		login(admin);
		Activity mine = card(id);
		// The admin's card hides the leave button, and its right button leads to the edit form.
		assertEquals(View.GONE, mine.findViewById(R.id.button_tribeexis).getVisibility());
		click(mine.findViewById(R.id.btn_right2));
		assertTrue(open(mine) instanceof TribeEditActivity);
	}

	@Test
	public void createATribeWithCategoryAndLogo() throws Exception {
		String me = login();
		GuimiActivity g = guimi();
		click(g.findViewById(R.id.b_create));
		Activity create = open(g);
		assertEquals("创建部落", ((Button) create.findViewById(R.id.button_userabout_logout)).getText().toString());
		pickLogo(create);
		String name = newName();
		edit(create, R.id.editText_tribename, name);
		edit(create, R.id.e_info, "大家来聊天");
		click(create.findViewById(R.id.linearLayout_tribetype));
		Activity select = open(create);
		// Row 2 of the category list is 美妆, which is returned to the form as an activity result.
		tapRow((ListView) select.findViewById(R.id.listView_tribetype), 2);
		answer(create, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("美妆", ((TextView) create.findViewById(R.id.textview_tribename)).getText().toString());
		click(create.findViewById(R.id.button_userabout_logout));
		// Creating asks to confirm a cost of 200 points before anything is sent.
		assertEquals("创建群组需消耗200积分", shadowOf(dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("创建成功", toast());
		Activity page = open(create);
		has(texts(page).toString(), name, "美妆");
		// The new tribe's id comes from the intent that opened its page, and is used to check the
		// stored logo.
		hasUploadedLogo(me, page.getIntent().getStringExtra("TribeID"));
	}

	@Test
	public void editATribeThenItsPageShowsTheChanges() throws Exception {
		String admin = register();
		String name = newName();
		String id = tribe(admin, name);
		login(admin);
		Activity card = card(id);
		click(card.findViewById(R.id.btn_right2));
		Activity edit = open(card);
		assertEquals(name, ((TextView) edit.findViewById(R.id.editText_tribename)).getText().toString());
		assertEquals("健康", ((TextView) edit.findViewById(R.id.textview_tribename)).getText().toString());
		edit(edit, R.id.editText_tribename, name + "新");
		pickLogo(edit);
		click(edit.findViewById(R.id.linearLayout_tribetype));
		Activity select = open(edit);
		// Row 0 switches the category to 情感, which the reopened page must show.
		tapRow((ListView) select.findViewById(R.id.listView_tribetype), 0);
		answer(edit, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		click(edit.findViewById(R.id.button_userabout_logout));
		assertEquals("保存成功", toast());
		assertTrue(edit.isFinishing());
		// Saving closes the form and opens the updated page.
		has(texts(open(edit)).toString(), name + "新", "情感");
		hasUploadedLogo(admin, id);
	}

	@Test
	public void tribeMessagesOpenTheCommentAndBecomeRead() throws Exception {
		String owner = register();
		String topic = api(owner, "GirlFriend/CreateTopic", "TribeId", tribe(owner, newName()), "Title", "求助", "Content", "大家好");
		// A second user comments on the owner's topic, which gives the owner one unread tribe
		// message.
		api(register(), "GirlFriend/DoComment", "ParentId", "", "Content", "欢迎你", "RelationID", topic, "CommentType", "0");
		login(owner);
		GuimiActivity g = guimi();
		// The unread badge shows the server's count as plain text.
		assertEquals("1", ((TextView) g.findViewById(R.id.textView_unreadcount)).getText().toString());
		click(g.findViewById(R.id.linear_message));
		Activity messages = open(g);
		ListView list = list(messages, R.id.listView_message);
		has(rows(list), "欢迎你", "求助");
		tapRow(list, 1);
		Activity comments = open(messages);
		assertTrue(comments instanceof TopicInfoCommentActivity);
		has(rows(list(comments, R.id.listView_comment)), "1楼 · ", "欢迎你");
		// Opening the comment from the message list makes the server count the message as read.
		assertEquals("0", api(owner, "Tribe/MessageCount_2"));
		click(comments.findViewById(R.id.b_public));
		has(texts(open(comments)).toString(), "求助", "大家好");
	}
}
