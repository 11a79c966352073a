/*
 * Robolectric tests follow each row of the user-centre tab to the screen it opens and check that
 * screen's lists, taps, deletes and counters; a last test builds three screens that no row starts.
 * A test signs in, seeds the server with me posts as that user, opens a screen with row, then uses
 * list, rows, tap and delete on its ListView. Row numbers passed to these helpers count data rows
 * only, because each helper adds the list's header count itself. Every action is followed by
 * settle, so background replies arrive before the next assert.
 */
package com.app.sister;

import static com.app.sister.UserCenterTest.centre;
import static com.app.sister.UserCenterTest.classOf;
import static com.app.sister.UserCenterTest.confirm;
import static com.app.sister.UserCenterTest.dialogMessage;
import static com.app.sister.UserCenterTest.me;
import static com.app.sister.UserCenterTest.open;
import static com.app.sister.UserCenterTest.shows;
import static com.app.sister.UserCenterTest.text;
import static com.app.sister.UserCenterTest.valueOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.auto.ResultActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.activity.login.PrivateRolesActivity;
import com.app.sister.activity.user.UserAboutSisterActivity;
import com.app.sister.activity.user.UserAcknowledgements;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.activity.user.UserContactUsActivity;
import com.app.sister.activity.user.UserMsgPrivateDetailActivity;
import com.app.sister.activity.user.UserMsgSystemDetailActivity;
import com.app.sister.activity.user.UserProblemReflectActivity;
import com.app.sister.bean.user.MsgBean;
import com.app.sister.fragment.UserMyMsgTopicFragment;
import com.app.sister.host.HostTest;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

/** The screens the centre's rows open, and the ones nothing opens. */
public class UserCenterListsTest extends HostTest {


	/** The screen a row of the centre tab opens. */
	static Activity row(int id) {
		// centre enters HomeActivity on the user-centre tab; the click starts a screen, which open
		// takes as the next started activity and settles.
		UserCenterActivity centre = centre();
		centre.findViewById(id).performClick();
		return open(centre);
	}

	/**
	 * Returns the inner ListView that a pull-to-refresh view wraps, so adapter positions and
	 * header counts come from the list that holds them; any other view is cast directly, and a
	 * view of another kind throws ClassCastException.
	 */
	static ListView list(View root, int id) {
		View v = root.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The texts each row shows (rows after the list's header). */
	static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		// Adapter positions include the header views, so the loop starts at the header count: with
		// one header and two items it reads positions 1 and 2 and returns two rows.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			out.add(new ArrayList<String>());
			// Passing a null convertView inflates a fresh row from the adapter's current data, not
			// the row on screen; collect fills the list that was just appended.
			collect(list.getAdapter().getView(i, null, list), out.get(out.size() - 1));
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Depth-first walk in layout order, adding a TextView's text before visiting its children;
		// buttons and edit fields are TextViews too, so their text is collected as well.
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		// The instanceof test sits in the loop condition, so a leaf view is never cast to
		// ViewGroup and the loop simply runs zero times.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	static void tap(ListView list, int row) {
		// Callers count data rows, so the header count is added to reach the adapter position:
		// with one header, row 0 is position 1. The position is also passed as the item id.
		int position = row + list.getHeaderViewsCount();
		// performItemClick runs the list's item-click listener with a freshly built row view, and
		// settle then lets the screen start its activity or send its request.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** Long-presses a row and confirms the delete. */
	static void delete(ListView list, int row) {
		int position = row + list.getHeaderViewsCount();
		// Calls the long-click listener directly, passing a null view, so only the position
		// reaches the listener. confirm then presses the positive button of the newest alert
		// dialog and settles.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		confirm();
	}

	@Test
	public void healthRecordOpensAndDeletesSavedDiagnoses() throws Exception {
		signIn();
		// Saving a diagnosis result as the signed-in user gives the record screen one row to list.
		me("Diagnosis/SaveDiagnosisResult", "DiagnosisId", "fk11", "ResultId", "r1");
		Activity record = row(R.id.relativeLayout_diagnise_result);
		ListView list = list(record.getWindow().getDecorView(), R.id.listView_mydiagnise);
		// The first text of the first row is the saved diagnosis name.
		assertEquals("念珠菌性阴道炎", rows(list).get(0).get(0));
		tap(list, 0);
		Activity result = open(record);
		assertTrue(result instanceof ResultActivity);
		assertEquals("念珠菌性阴道炎", text(result, R.id.t_name));
		// When the result screen is opened from the saved record, its save button is hidden.
		assertFalse(shows(result, R.id.b_save));
		delete(list, 0);
		// rows re-reads the adapter after confirm has settled, so zero rows means the deletion
		// reached the adapter.
		assertEquals(0, rows(list).size());
		assertTrue(shows(record, R.id.textView_empty));
	}

	/** The fragment page the pager shows at position, as the view it inflated. */
	static View page(Activity a, int position) {
		// FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<position>. A
		// page that was never instantiated is not found, so f is null and getView throws.
		Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return f.getView();
	}

	@Test
	public void caredItemsShowInThreeTabsOpenAndDelete() throws Exception {
		signIn();
		me("Tribe/JoinTribe", "TribeID", "t1");
		// The topic is created in tribe t1, which the user joined just before, so that it appears
		// among the user's own topics.
		me("GirlFriend/CreateTopic", "TribeId", "t1", "Title", "我的新话题", "Content", "大家好");
		me("GirlFriend/DoComment", "RelationID", "k12", "CommentType", "1", "Content", "学到了");
		me("GirlFriend/DoCare", "RelationID", "p2", "CareType", "0");
		// Page 0 of the collection screen lists the topics the user started, so the new title is
		// its first row.
		Activity cared = row(R.id.relativeLayout_my_collection);

		ListView sponsored = list(page(cared, 0), R.id.listView_topic);
		assertEquals("我的新话题", rows(sponsored).get(0).get(0));
		tap(sponsored, 0);
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// start caused by its own tap.
		assertEquals(TopicInfoActivity.class, classOf(shadowOf(cared).getNextStartedActivity()));
		delete(sponsored, 0);
		assertEquals(0, rows(sponsored).size());

		cared.findViewById(R.id.textView_response).performClick();
		settle();
		// Selecting the responses tab turns its label red, which shows that the tab switched and
		// did not only swap the page.
		assertEquals(cared.getResources().getColor(R.color.common_text_red_color), ((TextView) cared.findViewById(R.id.textView_response)).getCurrentTextColor());
		ListView responses = list(page(cared, 1), R.id.listView_topic);
		// contains is used because the comment text is one of several texts in the row, not the
		// first.
		assertTrue(rows(responses).get(0).contains("学到了"));
		tap(responses, 0);
		Intent knowledge = shadowOf(cared).getNextStartedActivity();
		assertEquals(KnowledgeDetailActivity.class, classOf(knowledge));
		// The comment was posted with RelationID k12, so the row opens the knowledge detail with
		// that id.
		assertEquals("k12", knowledge.getStringExtra("KnowledgeID"));
		delete(responses, 0);
		assertEquals(0, rows(responses).size());

		cared.findViewById(R.id.textView_care).performClick();
		settle();
		ListView cares = list(page(cared, 2), R.id.listView_topic);
		// Care type 0 on p2 makes topic p2 the first cared item; its title is the first text of
		// the row.
		assertEquals("送女朋友什么礼物好", rows(cares).get(0).get(0));
		tap(cares, 0);
		Intent topic = shadowOf(cared).getNextStartedActivity();
		assertEquals(TopicInfoActivity.class, classOf(topic));
		assertEquals("p2", topic.getStringExtra("id"));
		delete(cares, 0);
		assertEquals(0, rows(cares).size());
	}

	@Test
	public void messagesShowLettersAndNoticesWithTheirCounts() throws Exception {
		// A second account is registered and logged in through the raw endpoint; its reply
		// supplies the userId and token used to send a letter to the signed-in user.
		String login = post("Users/AppLogin", "Mobile", register(), "Password", "0125");
		signIn();
		post("GirlFriend/SendMessage", "userId", valueOf(login, "userId"), "token", valueOf(login, "token"), "ToUser",
				SisterApplication.getInstance().currUser.getUser_id(), "Content", "你好呀");
		Activity messages = row(R.id.relativeLayout_my_msg);
		// Each tab label carries its count in parentheses: one letter, plus one notice the fresh
		// account already has.
		assertEquals("私信(1)", text(messages, R.id.textView_private));
		assertEquals("通知(1)", text(messages, R.id.textView_notification));
		ListView letters = list(page(messages, 0), R.id.listView_private);
		assertTrue(rows(letters).get(0).contains("你好呀"));
		tap(letters, 0);
		Intent chat = shadowOf(messages).getNextStartedActivity();
		assertEquals(ChatActivity.class, classOf(chat));
		// The chat opens with the sender's userId, not the signed-in user's.
		assertEquals(valueOf(login, "userId"), chat.getStringExtra("id"));
		delete(letters, 0);
		// Deleting the only letter also brings the label count down to zero without another fetch.
		assertEquals("私信(0)", text(messages, R.id.textView_private));
		assertEquals(0, rows(list(page(messages, 0), R.id.listView_private)).size());

		// Page 1 holds the notices; its row is read before the tab is chosen, because the pager
		// keeps the neighbouring page built.
		assertTrue(rows(list(page(messages, 1), R.id.listView_noti)).get(0).contains("欢迎加入小妹妹"));
		messages.findViewById(R.id.textView_notification).performClick();
		settle();
		assertEquals("通知(0)", text(messages, R.id.textView_notification));
		// Opening the notifications tab clears the count on the server as well, not just on
		// screen.
		assertTrue(me("UserCenter/GetPersonMessage").contains("\"NoticeCount\":0"));

		// Back from the chat the messages are fetched again; the reply lands after the app went to the background.
		post("GirlFriend/SendMessage", "userId", valueOf(login, "userId"), "token", valueOf(login, "token"), "ToUser",
				SisterApplication.getInstance().currUser.getUser_id(), "Content", "还在吗");
		// The chat's result is delivered first, then the screen goes through a full stop with
		// saved state and comes back. The settle in between lets the reply to the fetch started by
		// the result arrive while the activity is stopped.
		shadowOf(messages).receiveResult(chat, Activity.RESULT_OK, null);
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(messages);
		in.callActivityOnSaveInstanceState(messages, new Bundle());
		in.callActivityOnStop(messages);
		settle();
		in.callActivityOnRestart(messages);
		in.callActivityOnStart(messages);
		in.callActivityOnResume(messages);
		settle();
		assertEquals("私信(1)", text(messages, R.id.textView_private));
		assertTrue(rows(list(page(messages, 0), R.id.listView_private)).get(0).contains("还在吗"));
	}

	@Test
	public void pointsShowTheScore() throws Exception {
		signIn();
		// The points screen shows 500 for a freshly signed-in user.
		assertEquals("500", text(row(R.id.relativeLayout_my_point), R.id.textView_point));
	}

	@Test
	public void settingsShowTheVersionCheckForUpdatesOpenTheirRowsAndLogOut() throws Exception {
		signIn();
		Activity settings = row(R.id.relativeLayout_set);
		assertEquals("v1.0", text(settings, R.id.textView_version));
		settings.findViewById(R.id.relativeLayout_versionupdate).performClick();
		settle();
		assertEquals("当前已经是最新版本！", ShadowToast.getTextOfLatestToast());
		// With engine_version_code at 0 the installed version counts as older than the server's,
		// so the same click now shows the update dialog with its notes.
		SisterApplication.getInstance().engine_version_code = 0;
		settings.findViewById(R.id.relativeLayout_versionupdate).performClick();
		settle();
		assertEquals("修复了一些问题。", dialogMessage());
		int[] rows = { R.id.relativeLayout_problemreflect, R.id.relativeLayout_userroles, R.id.relativeLayout_contactus,
				R.id.relativeLayout_aboutsister, R.id.relativeLayout_acknowledgements };
		Class<?>[] screens = { UserProblemReflectActivity.class, PrivateRolesActivity.class, UserContactUsActivity.class,
				UserAboutSisterActivity.class, UserAcknowledgements.class };
		// The rows and screens arrays are parallel, so index i pairs each settings row with the
		// screen it should start.
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(screens[i], classOf(shadowOf(settings).getNextStartedActivity()));
		}
		settings.findViewById(R.id.button_userabout_logout).performClick();
		assertFalse(SisterApplication.getInstance().isLogin);
		// Logging out clears both the in-memory flag and the stored login flag, which becomes the
		// empty string.
		assertEquals("", AppConfig.getAppConfig(settings).get("temp_sp_islogin"));
		// After logout, HomeActivity returns to tab 0 and the settings screen finishes.
		assertEquals(0, HomeActivity.tabHost.getCurrentTab());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void feedbackIsSentUnlessEmptyOrWithSpecialCharacters() throws Exception {
		signIn();
		Activity settings = row(R.id.relativeLayout_set);
		settings.findViewById(R.id.relativeLayout_problemreflect).performClick();
		Activity feedback = open(settings);
		EditText content = (EditText) feedback.findViewById(R.id.et_content);
		// The three submits go from rejected to accepted: empty text, text holding markup
		// characters, then plain text.
		feedback.findViewById(R.id.button_submit).performClick();
		assertEquals("反馈内容为空，请输入内容！", ShadowToast.getTextOfLatestToast());
		content.setText("<script>");
		feedback.findViewById(R.id.button_submit).performClick();
		assertEquals("反馈内容包含特殊字符，请重新输入！", ShadowToast.getTextOfLatestToast());
		content.setText("希望多些文章");
		feedback.findViewById(R.id.button_submit).performClick();
		settle();
		assertEquals("提交反馈信息成功!", ShadowToast.getTextOfLatestToast());
		// A successful submit clears the field; recorded then polls the server until it holds one
		// feedback event for this user.
		assertEquals("", content.getText().toString());
		assertTrue(UserCenterTest.recorded("feedback", 1).contains("希望多些文章"));
	}

	@Test
	public void staticPagesShowTheirTitleAndText() throws Exception {
		signIn();
		Activity settings = row(R.id.relativeLayout_set);
		// Parallel arrays again: each static page must show both its title and one line of its
		// body somewhere in its texts.
		int[] rows = { R.id.relativeLayout_aboutsister, R.id.relativeLayout_contactus, R.id.relativeLayout_acknowledgements };
		String[][] shown = { { "关于小妹妹", "让生活更健康" }, { "联系我们", "问题反馈" }, { "新版特别鸣谢", "感谢所有参与新版测试" } };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			String texts = texts(open(settings)).toString();
			// The joined texts are the assertion message, so a failure shows what the page held.
			assertTrue(texts, texts.contains(shown[i][0]) && texts.contains(shown[i][1]));
		}
	}

	@Test
	public void screensNothingStartsShowTheirContent() throws Exception {
		// Started with a bare intent, the chat detail shows its own built-in conversation of five
		// messages, with the partner name among its texts.
		Activity chat = start(new Intent(RuntimeEnvironment.getApplication(), UserMsgPrivateDetailActivity.class));
		assertTrue(texts(chat).contains("小哥哥"));
		List<List<String>> said = rows(list(chat.getWindow().getDecorView(), R.id.listView_chat));
		assertEquals(5, said.size());
		assertTrue(said.get(2).contains("上次的问题你找到答案了吗"));

		MsgBean msg = new MsgBean();
		msg.setMsg_sender("小妹妹");
		msg.setMsg_time("2015-06-01 10:00");
		msg.setMsg_content("欢迎使用");
		// The notice detail reads its MsgBean from the msginfo extra and shows the type label,
		// sender, time and content.
		Activity notice = start(new Intent(RuntimeEnvironment.getApplication(), UserMsgSystemDetailActivity.class).putExtra("msginfo", msg));
		assertTrue(texts(notice).containsAll(Arrays.asList("系统消息", "小妹妹", "2015-06-01 10:00", "欢迎使用")));

		// A fragment needs a host: a plain FragmentActivity.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment topics = new UserMyMsgTopicFragment();
		Bundle args = new Bundle();
		// The fragment takes its topics as a JSON array string under lisTopic; TopicID is the id
		// the tap must pass on.
		args.putString("lisTopic", "[{\"TopicID\":\"p1\",\"Title\":\"异地恋怎么坚持\",\"CreatedDate\":\"2015-06-01 21:00:00\"}]");
		topics.setArguments(args);
		// Adding the fragment to the host's content view makes it create its view; settle runs the
		// pending commit.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topics).commit();
		settle();
		ListView list = list(topics.getView(), R.id.listView_topic);
		assertTrue(rows(list).get(0).contains("异地恋怎么坚持"));
		tap(list, 0);
		Intent topic = shadowOf(host).getNextStartedActivity();
		assertEquals(TopicInfoActivity.class, classOf(topic));
		// The tapped topic opens TopicInfoActivity with the row's TopicID as the id extra.
		assertEquals("p1", topic.getStringExtra("id"));
	}
}
