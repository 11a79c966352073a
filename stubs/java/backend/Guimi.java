// Stand-in for the app's backend server (which can't be had here): GirlFriend/*: experts, private messages, topics, comments, cares and the knowledge library.
package backend;

import backend.SisterServer.Reply;
import backend.SisterServer.Req;
import backend.Store.Article;
import backend.Store.Assess;
import backend.Store.Care;
import backend.Store.Comment;
import backend.Store.Expert;
import backend.Store.Fail;
import backend.Store.Message;
import backend.Store.Topic;
import backend.Store.Tribe;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GirlFriend/*: experts, private letters, topics, comments, cares and the knowledge library. */
class Guimi {

	// ---- experts ----

	static Reply brothers(Store s, Req r) {
		List<Object> rows = new ArrayList<Object>();
		for (Expert e : s.experts) {
			rows.add(s.brotherRow(r, e));
		}
		return Store.paged(rows, r.page(), 10);
	}

	private static Expert expert(Store s, String brotherId) {
		for (Expert e : s.experts) {
			if (e.brotherId.equals(brotherId)) {
				return e;
			}
		}
		throw new Fail(0, "该达人不存在");
	}

	static Reply brother(Store s, Req r) {
		return Reply.ok(s.brotherRow(r, expert(s, r.p("BrotherID"))));
	}

	/** Open to users who have written to the expert, once each. */
	static Reply evaluate(Store s, Req r) {
		User u = s.me(r);
		Expert e = expert(s, r.p("BrotherID"));
		if (!s.mayRate(u, e)) {
			throw new Fail(0, "咨询过该达人且未评价过才能评价");
		}
		int level;
		try {
			level = Integer.parseInt(r.p("Level"));
		} catch (NumberFormatException ex) {
			level = 0;
		}
		if (level < 1 || level > 5) {
			throw new Fail(0, "请选择1-5星");
		}
		if (r.p("Content").trim().isEmpty()) {
			throw new Fail(0, "评价内容不能为空");
		}
		Assess a = new Assess();
		a.userId = u.id;
		a.nickName = u.nickName;
		a.level = level;
		a.content = r.p("Content");
		a.createdDate = Store.now();
		e.assess.add(0, a);
		return Reply.ok(null);
	}

	/** Guimi home: the most commented topics, the list GuimiActivity shows. */
	static Reply home(Store s, Req r) {
		List<Object> topics = new ArrayList<Object>();
		for (Topic t : hot(s)) {
			topics.add(s.topicRow(r, t, false));
		}
		return Reply.ok(Store.page(topics, 1, 5));
	}

	/** Live topics, most commented first. */
	static List<Topic> hot(Store s) {
		List<Topic> list = new ArrayList<Topic>();
		for (int i = s.topics.size() - 1; i >= 0; i--) {
			if (!s.topics.get(i).deleted) {
				list.add(s.topics.get(i));
			}
		}
		list.sort((a, b) -> s.commentCount(b.id, 0) - s.commentCount(a.id, 0));
		return list;
	}

	// ---- private letters ----

	/**
	 * Writing to an expert needs a paid window (code 2 until DeductMsgPoints opens one); other
	 * users are free.
	 */
	static Reply sendMessage(Store s, Req r) {
		User u = s.me(r);
		String to = r.p("ToUser");
		if (!s.personExists(to)) {
			throw new Fail(0, "该用户不存在");
		}
		if (to.equals(u.id)) {
			throw new Fail(0, "不能给自己发私信");
		}
		if (r.p("Content").isEmpty()) {
			throw new Fail(0, "消息内容不能为空");
		}
		Long paidUntil = s.paidChats.get(u.id + "|" + to);
		if (s.expertByUser(to) != null && (paidUntil == null || paidUntil < System.currentTimeMillis())) {
			throw new Fail(2, "向达人咨询需消耗" + Store.MSG_POINTS + "积分（同一达人，" + Store.MSG_FREE_DAYS
					+ "天内免积分），确定继续吗？");
		}
		Message m = new Message();
		m.id = s.newId();
		m.from = u.id;
		m.to = to;
		m.type = "1".equals(r.p("ContentType")) ? 1 : 0;
		m.content = m.type == 1 ? s.saveFile("chat", r.p("Content"), r.p("ImgExt")) : r.p("Content");
		m.sendTime = Store.now();
		s.messages.add(m);
		return Reply.ok(m.id);
	}

	static Reply payChat(Store s, Req r) {
		User u = s.me(r);
		String to = r.p("ToUser");
		if (s.expertByUser(to) == null) {
			throw new Fail(0, "只有向达人咨询需要积分");
		}
		if (u.score < Store.MSG_POINTS) {
			throw new Fail(0, "积分不足，向达人咨询需" + Store.MSG_POINTS + "积分");
		}
		u.score -= Store.MSG_POINTS;
		s.paidChats.put(u.id + "|" + to, System.currentTimeMillis() + Store.MSG_FREE_DAYS * 24L * 3600 * 1000);
		s.notify(u.id, "积分消费", "向达人" + s.nameOf(to) + "咨询消耗" + Store.MSG_POINTS + "积分。");
		return Reply.ok(u.score);
	}

	/** The whole conversation, oldest first; the letters to the user become read. */
	static Reply conversation(Store s, Req r) {
		User u = s.me(r);
		String other = r.p("ToUser");
		List<Object> rows = new ArrayList<Object>();
		for (Message m : s.messages) {
			boolean mine = m.from.equals(u.id) && m.to.equals(other);
			boolean theirs = m.from.equals(other) && m.to.equals(u.id);
			if ((mine || theirs) && !m.hiddenFor.contains(u.id)) {
				m.read |= theirs;
				rows.add(Store.map("MessageID", m.id, "FromUser", m.from, "ToUser", m.to,
						"Content", m.type == 1 ? Store.url(r, m.content) : m.content, "ContentType", m.type,
						"SendTime", m.sendTime, "FromUserPhoto", s.photoOf(r, m.from),
						"ToUserPhoto", s.photoOf(r, m.to), "FromUserID", m.from));
			}
		}
		return Reply.ok(rows);
	}

	static Reply deleteMessage(Store s, Req r) {
		User u = s.me(r);
		for (Message m : s.messages) {
			if (m.id.equals(r.p("MessageId")) && (m.from.equals(u.id) || m.to.equals(u.id))) {
				m.hiddenFor.add(u.id);
				return Reply.ok(null);
			}
		}
		throw new Fail(0, "该消息不存在");
	}

	static Reply deleteConversation(Store s, Req r) {
		User u = s.me(r);
		String other = r.p("ToUser");
		for (Message m : s.messages) {
			if ((m.from.equals(u.id) && m.to.equals(other)) || (m.from.equals(other) && m.to.equals(u.id))) {
				m.hiddenFor.add(u.id);
				m.read |= m.to.equals(u.id);
			}
		}
		return Reply.ok(null);
	}

	// ---- topics ----

	/** Topics created up to pageTime, newest first. */
	static Reply allTopics(Store s, Req r) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = s.topics.size() - 1; i >= 0; i--) {
			Topic t = s.topics.get(i);
			if (!t.deleted && (r.p("pageTime").isEmpty() || t.createdDate.compareTo(r.p("pageTime")) <= 0)) {
				rows.add(s.topicRow(r, t, false));
			}
		}
		return Store.paged(rows, r.page(), 10);
	}

	/** Members only: code 3 otherwise. */
	static Reply createTopic(Store s, Req r) {
		User u = s.me(r);
		Tribe tribe = s.tribe(r.p("TribeId"));
		if (tribe == null || !tribe.members.contains(u.id)) {
			throw new Fail(3, "加入该部落后才可以发帖");
		}
		if (r.p("Content").trim().isEmpty()) {
			throw new Fail(0, "内容不能为空");
		}
		Topic t = new Topic();
		t.id = s.newId();
		t.tribeId = tribe.id;
		t.userId = u.id;
		t.title = r.p("Title");
		t.content = r.p("Content");
		t.createdDate = Store.now();
		if (!r.p("ImgsContent").isEmpty()) {
			JsonArray imgs = JsonParser.parseString(r.p("ImgsContent")).getAsJsonArray();
			for (JsonElement e : imgs) {
				JsonObject img = e.getAsJsonObject();
				t.imgs.add(s.saveFile("topic", img.get("ImgContent").getAsString(), img.get("ImgExt").getAsString()));
			}
		}
		s.topics.add(t);
		return Reply.ok(t.id);
	}

	static Reply topic(Store s, Req r) {
		Topic t = s.topic(r.p("TopicID"));
		if (t == null) {
			throw new Fail(0, "该话题不存在");
		}
		return Reply.ok(s.topicRow(r, t, true));
	}

	/** Owner only; the topic is kept, marked deleted. */
	static Reply deleteTopic(Store s, Req r, String id) {
		User u = s.me(r);
		Topic t = s.topic(id);
		if (t == null || t.deleted) {
			throw new Fail(0, "该话题不存在");
		}
		if (!t.userId.equals(u.id)) {
			throw new Fail(0, "只能删除自己的话题");
		}
		t.deleted = true;
		return Reply.ok(null);
	}

	// ---- comments and cares ----

	static Reply comment(Store s, Req r) {
		User u = s.me(r);
		int type = "1".equals(r.p("CommentType")) ? 1 : 0;
		String relation = r.p("RelationID");
		if (s.relationTitle(relation, type) == null) {
			throw new Fail(0, type == 0 ? "该话题已被删除" : "该知识库已被删除");
		}
		if (r.p("Content").trim().isEmpty()) {
			throw new Fail(0, "评论内容不能为空");
		}
		Comment parent = r.p("ParentId").isEmpty() ? null : s.comment(r.p("ParentId"));
		if (!r.p("ParentId").isEmpty() && (parent == null || parent.deleted || !parent.relationId.equals(relation))) {
			throw new Fail(0, "回复的评论不存在");
		}
		Comment c = new Comment();
		c.id = s.newId();
		c.relationId = relation;
		c.type = type;
		c.userId = u.id;
		c.content = r.p("Content");
		c.createdDate = Store.now();
		c.parentId = parent == null ? null : parent.id;
		c.floor = s.lastFloor(relation, type, null) + 1;
		s.comments.add(c);
		return new Reply("评论成功", c.id, true);
	}

	/** Comments of a topic (CommentType 0) or article (1) by floor, 20 a page. */
	static Reply comments(Store s, Req r) {
		List<Object> rows = new ArrayList<Object>();
		for (Comment c : s.commentsOf(r.p("RelationID"), "1".equals(r.p("CommentType")) ? 1 : 0)) {
			rows.add(s.commentRow(r, c));
		}
		return Store.paged(rows, r.page(), 20);
	}

	/** Own comments only; the floor stays, the text is replaced. */
	static Reply deleteComment(Store s, Req r, String id) {
		User u = s.me(r);
		Comment c = s.comment(id);
		if (c == null || c.deleted) {
			throw new Fail(0, "该评论不存在");
		}
		if (!c.userId.equals(u.id)) {
			throw new Fail(0, "只能删除自己的评论");
		}
		c.deleted = true;
		return Reply.ok(null);
	}

	static Reply care(Store s, Req r) {
		User u = s.me(r);
		int type = "1".equals(r.p("CareType")) ? 1 : 0;
		if (s.relationTitle(r.p("RelationID"), type) == null) {
			throw new Fail(0, type == 0 ? "该话题已被删除" : "该知识库已被删除");
		}
		if (s.careOf(u, r.p("RelationID")) != null) {
			throw new Fail(0, "您已经收藏过了");
		}
		Care c = new Care();
		c.id = s.newId();
		c.userId = u.id;
		c.relationId = r.p("RelationID");
		c.type = type;
		c.createdDate = Store.now();
		s.cares.add(c);
		return Reply.ok(c.id);
	}

	static Reply cancelCare(Store s, Req r) {
		Care c = s.careOf(s.me(r), r.p("RelationID"));
		if (c == null) {
			throw new Fail(0, "您还没有收藏");
		}
		s.cares.remove(c);
		return Reply.ok(null);
	}

	// ---- knowledge ----

	static Reply article(Store s, Req r) {
		Article a = s.article(r.p("KnowledgeID"));
		if (a == null) {
			throw new Fail(0, "该知识库已被删除");
		}
		List<Object> rows = new ArrayList<Object>();
		for (Comment c : s.commentsOf(a.id, 1)) {
			rows.add(0, Store.map("CommentId", c.id, "IsBrother", s.expertByUser(c.userId) != null,
					"Sex", s.sexOf(c.userId), "IsDeleted", c.deleted ? 1 : 0,
					"Content", c.deleted ? Store.DELETED_TEXT : c.content, "CreatedDate", c.createdDate,
					"CreatedUserID", c.userId, "CreatedUserName", s.nameOf(c.userId),
					"CreatedUserPhoto", s.photoOf(r, c.userId)));
		}
		return Reply.ok(Store.map("TitleIcon", Store.url(r, a.icon), "KnowledgeID", a.id, "Title", a.title,
				"ShowUrl", r.base + "/page/knowledge/" + a.id, "CreatedDate", a.createdDate,
				"CareCount", s.careCount(a.id, 1), "CommentCount", s.commentCount(a.id, 1),
				"IsCare", s.careOf(r.user, a.id) != null ? 1 : 0, "lisComment", rows));
	}

	/** Articles newest first. */
	private static List<Article> newest(Store s) {
		List<Article> list = new ArrayList<Article>(s.articles);
		list.sort((a, b) -> b.createdDate.compareTo(a.createdDate));
		return list;
	}

	/**
	 * The feed, newest first, grouped by day and by special within a day; later pages keep to the
	 * articles up to Date, the first item's date when page 1 loaded.
	 */
	static Reply feed(Store s, Req r) {
		String anchor = r.page() == 1 ? "" : r.p("Date");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String day = null, special = null;
		for (Article a : newest(s)) {
			if (!anchor.isEmpty() && a.createdDate.compareTo(anchor) > 0) {
				continue;
			}
			Map<String, Object> row = s.articleRow(r, a);
			boolean newDay = !row.get("Date").equals(day);
			row.put("IsDayFirst", newDay ? 1 : 0);
			row.put("IsTopicFirst", newDay || !a.specialId.equals(special) ? 1 : 0);
			day = (String) row.get("Date");
			special = a.specialId;
			rows.add(row);
		}
		List<Map<String, Object>> page = Store.page(rows, r.page(), 10);
		return new Reply("操作成功", Store.map("LastDate", page.isEmpty() ? "" : page.get(page.size() - 1).get("CreatedDate"),
				"DataList", page), r.page() * 10 >= rows.size());
	}

	static Reply bySpecial(Store s, Req r) {
		List<Object> rows = new ArrayList<Object>();
		for (Article a : newest(s)) {
			if (a.specialId.equals(r.p("TopicID"))) {
				rows.add(s.articleRow(r, a));
			}
		}
		return Store.paged(rows, r.page(), 10);
	}

	static Reply tags(Store s) {
		List<Object> rows = new ArrayList<Object>();
		for (JsonElement e : s.tags) {
			rows.add(Store.map("Tag", e.getAsString()));
		}
		return Reply.ok(rows);
	}

	/** Articles carrying the tag, or with the words in their title or intro. */
	static Reply byTag(Store s, Req r) {
		String tag = r.p("Tag").trim();
		List<Object> rows = new ArrayList<Object>();
		for (Article a : newest(s)) {
			if (!tag.isEmpty() && (a.tags.contains(tag) || a.title.contains(tag) || a.intro.contains(tag))) {
				rows.add(s.articleRow(r, a));
			}
		}
		return Store.paged(rows, r.page(), 10);
	}
}
