// Stand-in for the app's backend server (which can't be had here): Users/*, UserCenter/*, Diagnosis/*, feedback, reports and logs.
package backend;

import backend.SisterServer.Reply;
import backend.SisterServer.Req;
import backend.Store.Care;
import backend.Store.Comment;
import backend.Store.Event;
import backend.Store.Fail;
import backend.Store.Message;
import backend.Store.Notice;
import backend.Store.Record;
import backend.Store.Topic;
import backend.Store.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Users/*, UserCenter/*, Diagnosis/* and the calls that are only recorded. */
class Accounts {
	private static final Random RANDOM = new Random();

	static Reply verifyCode(Store s, Req r) {
		String mobile = r.p("Mobile").trim();
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail(0, "请输入正确的手机号");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.verifyCodes.put(mobile, code);
		// No SMS can be sent: the code goes to the server's log.
		System.out.println("[SisterServer] verify code for " + mobile + ": " + code);
		return Reply.ok(null);
	}

	/** Checks the verify code and the repeated password; the code is used up on success. */
	private static void checkCodeAndPassword(Store s, Req r) {
		String mobile = r.p("Mobile").trim();
		if (r.p("VerifyCode").isEmpty() || !r.p("VerifyCode").trim().equals(s.verifyCodes.get(mobile))) {
			throw new Fail(0, "验证码错误");
		}
		if (r.p("Password").length() < 4) {
			throw new Fail(0, "密码至少连接4个点");
		}
		if (!r.p("Password").equals(r.p("RePassword"))) {
			throw new Fail(0, "两次输入的密码不一致");
		}
		s.verifyCodes.remove(mobile);
	}

	static Reply isRegister(Store s, Req r) {
		return Reply.ok(s.userByMobile(r.p("Mobile").trim()) != null);
	}

	static Reply register(Store s, Req r) {
		String mobile = r.p("Mobile").trim();
		if (s.userByMobile(mobile) != null) {
			throw new Fail(0, "该手机号已注册，请直接登录！");
		}
		checkCodeAndPassword(s, r);
		User u = new User();
		u.id = s.newId();
		u.mobile = mobile;
		u.password = r.p("Password");
		u.nickName = mobile.substring(0, 3) + "****" + mobile.substring(7);
		u.score = Store.REGISTER_SCORE;
		s.users.put(u.id, u);
		s.notify(u.id, "欢迎加入小妹妹", "注册成功，赠送" + Store.REGISTER_SCORE + "积分。");
		return Reply.ok(u.id);
	}

	static Reply setPwdByMobile(Store s, Req r) {
		User u = s.userByMobile(r.p("Mobile").trim());
		if (u == null) {
			throw new Fail(0, "该手机号未注册");
		}
		checkCodeAndPassword(s, r);
		u.password = r.p("Password");
		return Reply.ok(null);
	}

	static Reply login(Store s, Req r) {
		User u = s.userByMobile(r.p("Mobile").trim());
		if (u == null) {
			throw new Fail(0, "该手机号未注册，请先注册");
		}
		if (!u.password.equals(r.p("Password"))) {
			throw new Fail(0, "用户名或密码错误，请重新输入！");
		}
		String token = s.newToken(u);
		int joined = 0;
		for (Store.Tribe t : s.tribes) {
			joined += t.members.contains(u.id) ? 1 : 0;
		}
		return Reply.ok(Store.map("userId", u.id, "token", token, "GroupCount", joined, "NickName", u.nickName));
	}

	static Reply setPwdByOldPwd(Store s, Req r) {
		User u = s.me(r);
		if (!u.password.equals(r.p("OldPassword"))) {
			throw new Fail(0, "旧密码错误，请重新验证旧密码");
		}
		if (r.p("NewPassword").length() < 4) {
			throw new Fail(0, "密码至少连接4个点");
		}
		if (!r.p("NewPassword").equals(r.p("RePassword"))) {
			throw new Fail(0, "两次输入的密码不一致");
		}
		u.password = r.p("NewPassword");
		return Reply.ok(null);
	}

	static Reply uploadHead(Store s, Req r) {
		User u = s.me(r);
		if (r.p("PhotoContent").isEmpty()) {
			throw new Fail(0, "头像内容为空");
		}
		u.photo = s.saveFile("head", r.p("PhotoContent"), r.p("PhotoExt"));
		return Reply.ok(Store.url(r, u.photo));
	}

	/** Sets only the fields sent. */
	static Reply updateInfo(Store s, Req r) {
		User u = s.me(r);
		if (r.params.containsKey("NickName")) {
			if (r.p("NickName").trim().length() < 3) {
				throw new Fail(0, "昵称至少3个字符");
			}
			u.nickName = r.p("NickName").trim();
		}
		u.age = r.params.containsKey("Age") ? r.p("Age") : u.age;
		u.fullCityName = r.params.containsKey("FullCityName") ? r.p("FullCityName") : u.fullCityName;
		u.cityId = r.params.containsKey("CityId") ? r.p("CityId") : u.cityId;
		u.constellationName = r.params.containsKey("ConstellationName") ? r.p("ConstellationName") : u.constellationName;
		u.constellationId = r.params.containsKey("ConstellationID") ? r.p("ConstellationID") : u.constellationId;
		u.specialty = r.params.containsKey("Specialty") ? r.p("Specialty") : u.specialty;
		return Reply.ok(null);
	}

	static Reply userInfo(Store s, Req r) {
		User u = s.me(r);
		String photo = Store.url(r, u.photo);
		return Reply.ok(Store.map("userId", u.id, "CityID", u.cityId, "PhotoPath", photo,
				"PhotoContent", null, "PhotoExt", photo.isEmpty() ? null : photo.substring(photo.lastIndexOf('.') + 1),
				"Age", u.age, "ConstellationID", u.constellationId, "ConstellationName", u.constellationName,
				"NickName", u.nickName, "FullCityName", u.fullCityName, "Specialty", u.specialty,
				"token", r.p("token")));
	}

	/** No NodeId: the root with the provinces; NodeId: that node with its children. */
	static Reply regionTree(Store s, Req r) {
		JsonObject node = r.p("NodeId").isEmpty() ? s.regions : findRegion(s.regions, r.p("NodeId"));
		if (node == null) {
			throw new Fail(0, "地区不存在");
		}
		List<Object> children = new ArrayList<Object>();
		if (node.has("Childrens")) {
			for (JsonElement e : node.getAsJsonArray("Childrens")) {
				children.add(region(e.getAsJsonObject(), new ArrayList<Object>()));
			}
		}
		return Reply.ok(region(node, children));
	}

	private static Map<String, Object> region(JsonObject node, List<Object> children) {
		return Store.map("ParentID", node.has("ParentID") ? node.get("ParentID").getAsString() : null,
				"RegionID", node.get("RegionID").getAsString(),
				"RegionName", node.get("RegionName").getAsString(), "RegionLevel", node.get("RegionLevel").getAsString(),
				"Childrens", children);
	}

	private static JsonObject findRegion(JsonObject node, String id) {
		if (node.get("RegionID").getAsString().equals(id)) {
			return node;
		}
		if (node.has("Childrens")) {
			for (JsonElement e : node.getAsJsonArray("Childrens")) {
				JsonObject found = findRegion(e.getAsJsonObject(), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Reply jpushLogin(Store s, Req r) {
		if (r.user != null) {
			r.user.jpushId = "1".equals(r.p("IsLogin")) ? r.p("JpushID") : null;
		} else if (!"1".equals(r.p("IsLogin"))) {
			// A logout may come after the app dropped its token: the push id goes offline by itself.
			for (User u : s.users.values()) {
				u.jpushId = r.p("JpushID").equals(u.jpushId) ? null : u.jpushId;
			}
		}
		return event(s, r, "jpush", r.p("IsLogin") + " " + r.p("JpushID"));
	}

	static Reply appStatus(Store s, Req r) {
		if (r.user != null) {
			r.user.online = "1".equals(r.p("IsOnline")) ? 1 : 0;
		}
		return Reply.ok(null);
	}

	/** Records something the client only reports. */
	static Reply event(Store s, Req r, String kind, String text) {
		Event e = new Event();
		e.kind = kind;
		e.userId = r.user == null ? null : r.user.id;
		e.text = text;
		e.time = Store.now();
		s.events.add(e);
		return Reply.ok(null);
	}

	static Reply feedback(Store s, Req r) {
		s.me(r);
		if (r.p("Content").trim().isEmpty()) {
			throw new Fail(0, "反馈内容不能为空");
		}
		return event(s, r, "feedback", r.p("Content"));
	}

	static Reply report(Store s, Req r) {
		s.me(r);
		if (!s.personExists(r.p("ToReportUserId"))) {
			throw new Fail(0, "举报的用户不存在");
		}
		return event(s, r, "report", r.p("ReportType") + " " + r.p("RelationID") + " " + r.p("ToReportUserId"));
	}

	// ---- diagnosis ----

	/** The option tree, or null when the client already holds this version. */
	static Reply diagnosis(Store s, Req r) {
		boolean current = r.p("VersionNo").equals(s.diagnosis.get("Version").getAsString());
		return Reply.ok(current ? null : s.diagnosis);
	}

	static Reply saveResult(Store s, Req r) {
		User u = s.me(r);
		if (!s.results.containsKey(r.p("ResultId"))) {
			throw new Fail(0, "诊断结果不存在");
		}
		Record rec = new Record();
		rec.id = s.newId();
		rec.userId = u.id;
		rec.optionId = r.p("DiagnosisId");
		rec.resultId = r.p("ResultId");
		rec.createdDate = Store.now();
		s.records.add(0, rec);
		return Reply.ok(rec.id);
	}

	static Reply results(Store s, Req r) {
		User u = s.me(r);
		List<Object> list = new ArrayList<Object>();
		for (Record rec : s.records) {
			if (rec.userId.equals(u.id)) {
				list.add(Store.map("DiagnosisID", rec.id,
						"ResultName", s.results.get(rec.resultId).get("ResultName").getAsString(),
						"CreatedDate", rec.createdDate));
			}
		}
		return Reply.ok(list);
	}

	private static Record record(Store s, User u, String id) {
		for (Record rec : s.records) {
			if (rec.id.equals(id) && rec.userId.equals(u.id)) {
				return rec;
			}
		}
		throw new Fail(0, "该诊断记录不存在");
	}

	static Reply result(Store s, Req r) {
		return Reply.ok(s.results.get(record(s, s.me(r), r.p("DiagnosisID")).resultId));
	}

	static Reply deleteResult(Store s, Req r) {
		s.records.remove(record(s, s.me(r), r.p("DiagnosisID")));
		return Reply.ok(null);
	}

	// ---- user centre ----

	static Reply home(Store s, Req r) {
		User u = s.me(r);
		return Reply.ok(Store.map("NickName", u.nickName, "Photo", Store.url(r, u.photo), "UnReadCount", s.unread(u)));
	}

	static Reply myTopics(Store s, Req r) {
		User u = s.me(r);
		List<Object> list = new ArrayList<Object>();
		for (Topic t : s.topics) {
			if (t.userId.equals(u.id) && !t.deleted) {
				list.add(0, Store.map("TopicID", t.id, "Title", t.title, "CreatedDate", t.createdDate,
						"CareCount", s.careCount(t.id, 0), "CommentCount", s.commentCount(t.id, 0)));
			}
		}
		return Reply.ok(list);
	}

	static Reply myComments(Store s, Req r) {
		User u = s.me(r);
		List<Object> list = new ArrayList<Object>();
		for (Comment c : s.comments) {
			if (c.userId.equals(u.id) && !c.deleted) {
				String title = s.relationTitle(c.relationId, c.type);
				list.add(0, Store.map("Floor", c.floor, "CommentID", c.id, "CommentType", String.valueOf(c.type),
						"Content", c.content, "RelationID", c.relationId, "RelationTitle", title == null ? "" : title,
						"IsDeleted", title == null ? "1" : "0", "CreatedDate", c.createdDate));
			}
		}
		return Reply.ok(list);
	}

	static Reply myCares(Store s, Req r) {
		User u = s.me(r);
		List<Object> list = new ArrayList<Object>();
		for (Care c : s.cares) {
			if (c.userId.equals(u.id)) {
				String title = s.relationTitle(c.relationId, c.type);
				Store.Article a = c.type == 1 ? s.article(c.relationId) : null;
				list.add(0, Store.map("CollectionID", c.id, "RelationID", c.relationId,
						"RelationTitle", title == null ? "" : title, "CollectionType", c.type,
						"CreatedDate", c.createdDate, "TitleIcon", a == null ? "" : Store.url(r, a.icon),
						"CommentCount", s.commentCount(c.relationId, c.type), "IsDeleted", title == null ? "1" : "0",
						"CareCount", s.careCount(c.relationId, c.type)));
			}
		}
		return Reply.ok(list);
	}

	static Reply deleteCare(Store s, Req r) {
		User u = s.me(r);
		for (Care c : s.cares) {
			if (c.id.equals(r.p("CollectionID")) && c.userId.equals(u.id)) {
				s.cares.remove(c);
				return Reply.ok(null);
			}
		}
		throw new Fail(0, "该收藏不存在");
	}

	/** One letter row per conversation partner, newest first, and the system notices. */
	static Reply messages(Store s, Req r) {
		User u = s.me(r);
		Map<String, Map<String, Object>> letters = new LinkedHashMap<String, Map<String, Object>>();
		for (int i = s.messages.size() - 1; i >= 0; i--) {
			Message m = s.messages.get(i);
			if (m.hiddenFor.contains(u.id) || !(m.from.equals(u.id) || m.to.equals(u.id))) {
				continue;
			}
			String partner = m.from.equals(u.id) ? m.to : m.from;
			Map<String, Object> row = letters.get(partner);
			if (row == null) {
				row = Store.map("ToUserID", partner, "NickName", s.nameOf(partner), "CreatedDate", m.sendTime,
						"Content", m.type == 1 ? "[图片]" : m.content, "UserType", s.expertByUser(partner) != null ? 1 : 0,
						"Sex", s.sexOf(partner), "Photo", s.photoOf(r, partner), "UnReadCount", 0);
				letters.put(partner, row);
			}
			if (m.to.equals(u.id) && !m.read) {
				row.put("UnReadCount", (Integer) row.get("UnReadCount") + 1);
			}
		}
		List<Object> notices = new ArrayList<Object>();
		for (Notice n : s.noticesOf(u)) {
			notices.add(Store.map("Title", n.title, "Content", n.content, "CreatedDate", n.createdDate));
		}
		Map<String, Object> topics = new LinkedHashMap<String, Object>();
		for (Comment c : s.tribeNotices(u, true)) {
			Topic t = s.topic(c.relationId);
			if (!topics.containsKey(t.id)) {
				topics.put(t.id, Store.map("TopicID", t.id, "Title", t.title, "CreatedDate", c.createdDate));
			}
		}
		return Reply.ok(Store.map("LetterCount", s.unreadLetters(u), "TopicCount", topics.size(),
				"NoticeCount", s.unreadNotices(u), "lisLetter", new ArrayList<Object>(letters.values()),
				"lisTopic", new ArrayList<Object>(topics.values()), "lisNotice", notices));
	}

	static Reply noticesRead(Store s, Req r) {
		for (Notice n : s.noticesOf(s.me(r))) {
			n.read = true;
		}
		return Reply.ok(null);
	}
}
