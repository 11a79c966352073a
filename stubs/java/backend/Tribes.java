// Stand-in for the app's backend server (which can't be had here): Tribe/*.
package backend;

import backend.SisterServer.Reply;
import backend.SisterServer.Req;
import backend.Store.Comment;
import backend.Store.Fail;
import backend.Store.Topic;
import backend.Store.Tribe;
import backend.Store.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Tribe/*: tribes, their topics, banners and the comment messages of the user's topics. */
class Tribes {

	private static Tribe tribe(Store s, String id) {
		Tribe t = s.tribe(id);
		if (t == null) {
			throw new Fail(0, "该部落不存在");
		}
		return t;
	}

	static Reply banners(Store s, Req r) {
		List<Object> rows = new ArrayList<Object>();
		for (JsonElement e : s.banners) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("BannerTypeId").getAsString().equals(r.p("BannerTypeId"))) {
				rows.add(Store.map("ActiveID", b.get("ActiveID").getAsString(),
						"ActiveImgPath", Store.url(r, b.get("ActiveImgPath").getAsString()),
						"ActiveTitle", b.get("ActiveTitle").getAsString(), "ActiveContent", b.get("ActiveContent").getAsString()));
			}
		}
		return Reply.ok(rows);
	}

	/** Tribes with the most members first. */
	static Reply hotTribes(Store s, Req r) {
		List<Tribe> list = new ArrayList<Tribe>(s.tribes);
		list.sort((a, b) -> b.members.size() - a.members.size());
		List<Object> rows = new ArrayList<Object>();
		for (Tribe t : Store.page(list, 1, 4)) {
			rows.add(s.tribeRow(r, t));
		}
		return Reply.ok(rows);
	}

	/** The most commented topics (GuiMiHotTopic). */
	static Reply hotTopics(Store s, Req r) {
		List<Object> rows = new ArrayList<Object>();
		for (Topic t : Store.page(Guimi.hot(s), 1, 10)) {
			Tribe tribe = s.tribe(t.tribeId);
			int comments = s.commentCount(t.id, 0);
			rows.add(Store.map("TopicID", t.id, "TribeName", tribe.name, "Title", t.title,
					"TopicImage", t.imgs.isEmpty() ? "" : Store.url(r, t.imgs.get(0)),
					"ImgageUrl", Store.url(r, tribe.image), "Count", String.valueOf(comments), "CommentCount", comments));
		}
		return Reply.ok(rows);
	}

	static Reply join(Store s, Req r) {
		User u = s.me(r);
		Tribe t = tribe(s, r.p("TribeID"));
		if (t.members.contains(u.id)) {
			throw new Fail(0, "您已加入该部落");
		}
		if (t.members.size() >= t.maxUsers) {
			throw new Fail(0, "部落已满，暂无法加入");
		}
		t.members.add(u.id);
		return Reply.ok(s.tribeRow(r, t));
	}

	/** The admin (creator) cannot leave. */
	static Reply exit(Store s, Req r) {
		User u = s.me(r);
		Tribe t = tribe(s, r.p("TribeId"));
		if (!t.members.contains(u.id)) {
			throw new Fail(0, "您还没有加入该部落");
		}
		if (u.id.equals(t.creatorId)) {
			throw new Fail(0, "管理员不能退出部落");
		}
		t.members.remove(u.id);
		return Reply.ok(null);
	}

	static Reply mine(Store s, Req r) {
		User u = s.me(r);
		List<Object> rows = new ArrayList<Object>();
		for (Tribe t : s.tribes) {
			if (t.members.contains(u.id)) {
				rows.add(s.tribeRow(r, t));
			}
		}
		return Reply.ok(rows);
	}

	static Reply visit(Store s, Req r) {
		s.me(r);
		tribe(s, r.p("TribeId"));
		return Accounts.event(s, r, "visit", r.p("TribeId") + " " + r.p("Category"));
	}

	static Reply byCategory(Store s, Req r) {
		List<Object> rows = new ArrayList<Object>();
		for (Tribe t : s.tribes) {
			if (t.categoryId.equals(r.p("CategoryId"))) {
				rows.add(s.tribeRow(r, t));
			}
		}
		return Store.paged(rows, r.page(), 10);
	}

	private static int created(Store s, User u) {
		int n = 0;
		for (Tribe t : s.tribes) {
			n += u.id.equals(t.creatorId) ? 1 : 0;
		}
		return n;
	}

	static Reply quota(Store s, Req r) {
		User u = s.me(r);
		return Reply.ok(Store.map("TribeRule", Store.TRIBE_RULE, "UserScore", u.score,
				"MyGroupCount", created(s, u), "MaxCount", Store.TRIBE_RULE.length));
	}

	/** Checks name and intro; the logo is kept only when it is a URL. */
	private static void fill(Store s, Req r, Tribe t) {
		String name = r.p("name").trim();
		if (name.length() < 2 || name.length() > 10) {
			throw new Fail(0, "部落名称至少2-10个字符");
		}
		for (Tribe other : s.tribes) {
			if (other != t && other.name.equals(name)) {
				throw new Fail(0, "该部落名称已存在");
			}
		}
		if (r.p("intro").length() < 3) {
			throw new Fail(0, "简介描述至少3个字符");
		}
		t.name = name;
		t.categoryId = r.p("categoryid");
		t.intro = r.p("intro");
		t.image = r.p("logo").startsWith("http") ? r.p("logo") : t.image;
	}

	/** Within the quota: at most 3 per user, each costing its TribeRule points. */
	static Reply create(Store s, Req r) {
		User u = s.me(r);
		int n = created(s, u);
		if (n >= Store.TRIBE_RULE.length) {
			throw new Fail(0, "每人最多可创建" + Store.TRIBE_RULE.length + "个部落");
		}
		int cost = Store.TRIBE_RULE[n];
		if (u.score < cost) {
			throw new Fail(0, "积分不足，创建第" + (n + 1) + "个部落需" + cost + "积分");
		}
		Tribe t = new Tribe();
		t.image = "";
		fill(s, r, t);
		t.id = s.newId();
		t.creatorId = u.id;
		t.createTime = Store.now();
		t.maxUsers = Store.TRIBE_MAX_USERS;
		t.members.add(u.id);
		s.tribes.add(t);
		u.score -= cost;
		s.notify(u.id, "积分消费", "创建部落“" + t.name + "”消耗" + cost + "积分。");
		return Reply.ok(t.id);
	}

	/** Admin only; data 1 on success. */
	static Reply update(Store s, Req r) {
		User u = s.me(r);
		Tribe t = tribe(s, r.p("TribeID"));
		if (!u.id.equals(t.creatorId)) {
			throw new Fail(0, "只有管理员可以修改部落");
		}
		fill(s, r, t);
		return Reply.ok(1);
	}

	static Reply header(Store s, Req r) {
		return Reply.ok(s.tribeRow(r, tribe(s, r.p("TribeId"))));
	}

	static Reply card(Store s, Req r) {
		return Reply.ok(s.tribeRow(r, tribe(s, r.p("TribeId"))));
	}

	/**
	 * Topics of a tribe newest first, 10 a page; later pages keep to the topics up to CreateDate.
	 * The first topic of each day carries the day as its group header.
	 */
	static Reply topics(Store s, Req r) {
		Tribe tribe = tribe(s, r.p("TribeId"));
		String anchor = r.page() == 1 ? "" : r.p("CreateDate");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String day = null;
		for (int i = s.topics.size() - 1; i >= 0; i--) {
			Topic t = s.topics.get(i);
			if (!t.tribeId.equals(tribe.id) || t.deleted || (!anchor.isEmpty() && t.createdDate.compareTo(anchor) > 0)) {
				continue;
			}
			int comments = s.commentCount(t.id, 0);
			String topicDay = t.createdDate.substring(0, 10);
			rows.add(Store.map("TopicId", t.id, "TopicID", t.id, "CreatedDate", t.createdDate,
					"GroupInfo", topicDay, "IsFirst", topicDay.equals(day) ? 0 : 1,
					"NickName", s.nameOf(t.userId), "Title", t.title, "Content", t.content,
					"Photo", s.photoOf(r, t.userId), "CommentCount", comments, "CommentCountDec", String.valueOf(comments),
					"IsBrother", s.expertByUser(t.userId) != null ? 1 : 0, "Sex", s.sexOf(t.userId)));
			day = topicDay;
		}
		return Store.paged(rows, r.page(), 10);
	}

	/** Comments and replies on the user's topics and comments, newest first. */
	static Reply notices(Store s, Req r) {
		User u = s.me(r);
		List<Object> rows = new ArrayList<Object>();
		for (Comment c : s.tribeNotices(u, false)) {
			Topic t = s.topic(c.relationId);
			Comment parent = c.parentId == null ? null : s.comment(c.parentId);
			rows.add(Store.map("IsRead", c.read ? 1 : 0, "Photo", s.photoOf(r, c.userId),
					"NickName", s.nameOf(c.userId), "CommentCount", s.commentCount(t.id, 0),
					"Title", t.title, "Content", c.content, "DateFormat", c.createdDate, "Floor", c.floor,
					"ParentFloor", parent == null ? -1 : parent.floor,
					"ParentContent", parent == null ? "" : parent.deleted ? Store.DELETED_TEXT : parent.content,
					"ParentCommentId", parent == null ? "" : parent.id, "RelationID", t.id));
		}
		return Store.paged(rows, r.page(), 10);
	}

	static Reply noticesRead(Store s, Req r) {
		for (Comment c : s.tribeNotices(s.me(r), true)) {
			c.read |= c.relationId.equals(r.p("RelationID"));
		}
		return Reply.ok(null);
	}
}
