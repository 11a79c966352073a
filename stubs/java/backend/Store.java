// Stand-in for the app's backend server (which can't be had here): its in-memory state for one run, seeded from /seed.json, and the JSON rows it answers with.
package backend;

import backend.SisterServer.Req;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The backend's state for one run, seeded from /seed.json, plus the lookups and the JSON shapes
 * (keys named as the client's beans) shared by {@link Accounts}, {@link Guimi} and {@link Tribes}.
 */
class Store {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** Points a new user starts with. */
	static final int REGISTER_SCORE = 500;
	/** Consulting an expert costs this many points, then is free with that expert for a while. */
	static final int MSG_POINTS = 40;
	static final int MSG_FREE_DAYS = 5;
	/** Cost of the 1st, 2nd and 3rd tribe a user creates; no more than that. */
	static final int[] TRIBE_RULE = {200, 300, 500};
	static final int TRIBE_MAX_USERS = 100;
	static final String DELETED_TEXT = "囧~该内容用户已删除";

	/** A failure answered as {"code":code,"msg":msg}. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static class User {
		String id, mobile, password, nickName, age, fullCityName, cityId, constellationName,
				constellationId, specialty, photo, jpushId;
		int score, online;
	}

	static class Expert {
		String brotherId, userId, nickName, specialty, photo;
		int sex;
		List<Assess> assess = new ArrayList<Assess>();
	}

	static class Assess {
		String userId, nickName, content, createdDate;
		int level;
	}

	static class Article {
		String id, specialId, title, intro, content, icon, createdDate;
		List<String> tags = new ArrayList<String>();
	}

	static class Tribe {
		String id, categoryId, name, intro, image, creatorId, createTime;
		int maxUsers;
		/** Member user ids, the creator (admin) first. */
		List<String> members = new ArrayList<String>();
	}

	static class Topic {
		String id, tribeId, userId, title, content, createdDate;
		/** Stored image keys (under the OSS directory). */
		List<String> imgs = new ArrayList<String>();
		boolean deleted;
	}

	/** A comment on a topic (type 0) or an article (type 1). */
	static class Comment {
		String id, relationId, userId, content, createdDate, parentId;
		int type, floor;
		boolean deleted;
		/** Whether the user it notifies (topic owner or replied-to author) has read it. */
		boolean read;
	}

	static class Care {
		String id, userId, relationId, createdDate;
		int type;
	}

	static class Message {
		String id, from, to, content, sendTime;
		int type;
		boolean read;
		Set<String> hiddenFor = new HashSet<String>();
	}

	static class Notice {
		String title, content, createdDate;
		boolean read;
	}

	/** A saved diagnosis result. */
	static class Record {
		String id, userId, optionId, resultId, createdDate;
	}

	/** Something recorded only: logs, feedback, reports, banner clicks, tribe visits. */
	static class Event {
		String kind, userId, text, time;
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, String> verifyCodes = new HashMap<String, String>();
	final Map<String, Long> paidChats = new HashMap<String, Long>();
	final Map<String, List<Notice>> notices = new HashMap<String, List<Notice>>();
	final List<Care> cares = new ArrayList<Care>();
	final List<Message> messages = new ArrayList<Message>();
	final List<Record> records = new ArrayList<Record>();
	final List<Event> events = new ArrayList<Event>();
	final List<Expert> experts;
	final List<Article> articles;
	final List<Tribe> tribes;
	final List<Topic> topics;
	final List<Comment> comments;
	final JsonObject diagnosis, regions, version;
	final JsonArray specials, tags, categories, banners;
	/** ResultID -> ResultInfo, taken from the diagnosis tree. */
	final Map<String, JsonObject> results = new HashMap<String, JsonObject>();
	private long seq = 10000;

	Store() {
		JsonObject seed;
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Gson gson = new Gson();
		experts = gson.fromJson(seed.get("experts"), new TypeToken<List<Expert>>() {}.getType());
		articles = gson.fromJson(seed.get("articles"), new TypeToken<List<Article>>() {}.getType());
		tribes = gson.fromJson(seed.get("tribes"), new TypeToken<List<Tribe>>() {}.getType());
		topics = gson.fromJson(seed.get("topics"), new TypeToken<List<Topic>>() {}.getType());
		comments = gson.fromJson(seed.get("comments"), new TypeToken<List<Comment>>() {}.getType());
		for (Comment c : comments) {
			c.floor = lastFloor(c.relationId, c.type, c) + 1;
			c.read = true;
		}
		diagnosis = seed.getAsJsonObject("diagnosis");
		// The client parses ResultContent as a string holding JSON; the seed keeps it readable.
		for (JsonElement e : diagnosis.getAsJsonArray("List")) {
			JsonObject result = e.getAsJsonObject().getAsJsonObject("Result");
			if (result != null) {
				result.addProperty("ResultContent", result.get("ResultContent").toString());
				results.put(result.get("ResultID").getAsString(), result);
			}
		}
		regions = seed.getAsJsonObject("regions");
		linkRegions(regions);
		version = seed.getAsJsonObject("version");
		specials = seed.getAsJsonArray("specials");
		tags = seed.getAsJsonArray("tags");
		categories = seed.getAsJsonArray("categories");
		banners = seed.getAsJsonArray("banners");
	}

	/** Gives every region node below the root its ParentID. */
	private static void linkRegions(JsonObject node) {
		if (node.has("Childrens")) {
			for (JsonElement e : node.getAsJsonArray("Childrens")) {
				e.getAsJsonObject().add("ParentID", node.get("RegionID"));
				linkRegions(e.getAsJsonObject());
			}
		}
	}

	String newId() {
		return String.valueOf(++seq);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** The page (1-based) of a list. */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static SisterServer.Reply paged(List<?> all, int page, int size) {
		return new SisterServer.Reply("操作成功", page(all, page, size), page * size >= all.size());
	}

	/** Absolute URL of a stored key; URLs pass through, empty stays empty. */
	static String url(Req r, String key) {
		if (key == null || key.isEmpty() || key.startsWith("http")) {
			return key == null ? "" : key;
		}
		return r.base + "/oss/" + key;
	}

	/** Writes base64 text (whitespace ignored) as a file under the OSS directory; returns its key. */
	String saveFile(String folder, String base64, String ext) {
		String clean = ext.startsWith(".") ? ext.substring(1) : ext;
		String key = folder + "/" + newId() + "." + (clean.isEmpty() ? "jpg" : clean);
		File file = new File(SisterServer.ossDir(), key);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), Base64.getMimeDecoder().decode(base64));
		} catch (IOException e) {
			throw new Fail(0, "图片保存失败");
		}
		return key;
	}

	// ---- users ----

	User userByToken(String userId, String token) {
		String id = tokens.get(token);
		return id != null && id.equals(userId) ? users.get(id) : null;
	}

	User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** The request's user; code -1 when userId/token name none. */
	User me(Req r) {
		if (r.user == null) {
			throw new Fail(-1, "登录已失效，请重新登录");
		}
		return r.user;
	}

	String newToken(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.id);
		return token;
	}

	Expert expertByUser(String userId) {
		for (Expert e : experts) {
			if (e.userId.equals(userId)) {
				return e;
			}
		}
		return null;
	}

	boolean personExists(String userId) {
		return users.containsKey(userId) || expertByUser(userId) != null;
	}

	String nameOf(String userId) {
		User u = users.get(userId);
		Expert e = expertByUser(userId);
		return u != null ? u.nickName : e != null ? e.nickName : "";
	}

	String photoOf(Req r, String userId) {
		User u = users.get(userId);
		Expert e = expertByUser(userId);
		return url(r, u != null ? u.photo : e != null ? e.photo : "");
	}

	/** 1 male, 0 female; users are all women. */
	int sexOf(String userId) {
		Expert e = expertByUser(userId);
		return e != null ? e.sex : 0;
	}

	void notify(String userId, String title, String content) {
		List<Notice> list = notices.get(userId);
		if (list == null) {
			list = new ArrayList<Notice>();
			notices.put(userId, list);
		}
		Notice n = new Notice();
		n.title = title;
		n.content = content;
		n.createdDate = now();
		list.add(0, n);
	}

	List<Notice> noticesOf(User u) {
		List<Notice> list = notices.get(u.id);
		return list != null ? list : new ArrayList<Notice>();
	}

	int unreadLetters(User u) {
		int n = 0;
		for (Message m : messages) {
			if (m.to.equals(u.id) && !m.read && !m.hiddenFor.contains(u.id)) {
				n++;
			}
		}
		return n;
	}

	int unreadNotices(User u) {
		int n = 0;
		for (Notice notice : noticesOf(u)) {
			if (!notice.read) {
				n++;
			}
		}
		return n;
	}

	/** Unread private letters and system notices. */
	int unread(User u) {
		return unreadLetters(u) + unreadNotices(u);
	}

	// ---- topics, articles, comments, cares ----

	Topic topic(String id) {
		for (Topic t : topics) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	Article article(String id) {
		for (Article a : articles) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	Tribe tribe(String id) {
		for (Tribe t : tribes) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	Comment comment(String id) {
		for (Comment c : comments) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** Title of a topic (type 0) or article (type 1); null when it is gone. */
	String relationTitle(String relationId, int type) {
		if (type == 0) {
			Topic t = topic(relationId);
			return t == null || t.deleted ? null : t.title;
		}
		Article a = article(relationId);
		return a == null ? null : a.title;
	}

	int lastFloor(String relationId, int type, Comment before) {
		int floor = 0;
		for (Comment c : comments) {
			if (c == before) {
				break;
			}
			if (c.relationId.equals(relationId) && c.type == type) {
				floor = Math.max(floor, c.floor);
			}
		}
		return floor;
	}

	/** Comments of a topic or article in floor order. */
	List<Comment> commentsOf(String relationId, int type) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.relationId.equals(relationId) && c.type == type) {
				list.add(c);
			}
		}
		return list;
	}

	int commentCount(String relationId, int type) {
		int n = 0;
		for (Comment c : commentsOf(relationId, type)) {
			if (!c.deleted) {
				n++;
			}
		}
		return n;
	}

	int careCount(String relationId, int type) {
		int n = 0;
		for (Care c : cares) {
			if (c.relationId.equals(relationId) && c.type == type) {
				n++;
			}
		}
		return n;
	}

	Care careOf(User u, String relationId) {
		for (Care c : cares) {
			if (u != null && c.userId.equals(u.id) && c.relationId.equals(relationId)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Comments that notify the user: top-level comments by others on the user's topics, and
	 * replies by others to the user's comments; newest first.
	 */
	List<Comment> tribeNotices(User u, boolean unreadOnly) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.type != 0 || c.deleted || c.userId.equals(u.id) || (unreadOnly && c.read)) {
				continue;
			}
			Topic t = topic(c.relationId);
			Comment parent = c.parentId == null ? null : comment(c.parentId);
			String owner = parent != null ? parent.userId : t != null ? t.userId : null;
			if (u.id.equals(owner) && t != null && !t.deleted) {
				list.add(0, c);
			}
		}
		return list;
	}

	// ---- JSON shapes ----

	/** Comment bean (topics). */
	Map<String, Object> commentRow(Req r, Comment c) {
		Topic t = topic(c.relationId);
		Comment parent = c.parentId == null ? null : comment(c.parentId);
		return map("CommentId", c.id, "Content", c.deleted ? DELETED_TEXT : c.content,
				"CreatedDate", c.createdDate, "CreatedUserID", c.userId,
				"CreatedUserName", nameOf(c.userId), "CreatedUserPhoto", photoOf(r, c.userId),
				"Floor", c.floor, "IsPoster", t != null && t.userId.equals(c.userId),
				"IsBrother", expertByUser(c.userId) != null, "IsDeleted", c.deleted ? 1 : 0,
				"Sex", sexOf(c.userId), "ParentFloor", parent == null ? -1 : parent.floor,
				"ParentContent", parent == null ? "" : parent.deleted ? DELETED_TEXT : parent.content,
				"ParentCommentId", parent == null ? "" : parent.id);
	}

	/** Topic bean; with its images, the user's care state and the first comments when full. */
	Map<String, Object> topicRow(Req r, Topic t, boolean full) {
		int count = commentCount(t.id, 0);
		Map<String, Object> m = map("TopicID", t.id, "IsDeleted", t.deleted ? 1 : 0, "Title", t.title,
				"Sex", sexOf(t.userId), "CreatedDate", t.createdDate, "Content", t.content,
				"CommentCount", count, "CareCount", careCount(t.id, 0),
				"CreatedUserPhoto", photoOf(r, t.userId), "CreatedUserName", nameOf(t.userId),
				"CreatedUserType", expertByUser(t.userId) != null ? 1 : 0, "CreatedUserID", t.userId);
		if (full) {
			List<Object> imgs = new ArrayList<Object>();
			for (String key : t.imgs) {
				imgs.add(map("ImgContent", url(r, key), "ImgExt", key.substring(key.lastIndexOf('.') + 1)));
			}
			List<Object> rows = new ArrayList<Object>();
			for (Comment c : page(commentsOf(t.id, 0), 1, 20)) {
				rows.add(commentRow(r, c));
			}
			m.put("Imgs", imgs);
			m.put("ShareUrl", r.base + "/page/topic/" + t.id);
			m.put("IsCare", careOf(r.user, t.id) != null ? 1 : 0);
			m.put("CommentCounter", String.valueOf(count));
			m.put("lisComment", rows);
		}
		return m;
	}

	/** TribeOutDtoModel, seen by the request's user. */
	Map<String, Object> tribeRow(Req r, Tribe t) {
		int topicCount = 0, today = 0, commentCount = 0;
		String day = now().substring(0, 10);
		List<Topic> hot = new ArrayList<Topic>();
		for (Topic topic : topics) {
			if (topic.tribeId.equals(t.id) && !topic.deleted) {
				topicCount++;
				today += topic.createdDate.startsWith(day) ? 1 : 0;
				commentCount += commentCount(topic.id, 0);
				hot.add(topic);
			}
		}
		hot.sort((a, b) -> commentCount(b.id, 0) - commentCount(a.id, 0));
		List<Object> hotTops = new ArrayList<Object>();
		for (Topic topic : page(hot, 1, 3)) {
			hotTops.add(map("TopicID", topic.id, "Title", topic.title));
		}
		String category = "";
		for (JsonElement e : categories) {
			if (e.getAsJsonObject().get("CategoryID").getAsString().equals(t.categoryId)) {
				category = e.getAsJsonObject().get("Name").getAsString();
			}
		}
		boolean joined = r.user != null && t.members.contains(r.user.id);
		return map("TribeID", t.id, "Name", t.name, "CategoryId", t.categoryId, "CategoryName", category,
				"Intro", t.intro, "ImageUrl", url(r, t.image), "Logo", url(r, t.image),
				"NickName", nameOf(t.creatorId), "UsersCount", t.members.size(), "MaxUsers", t.maxUsers,
				"IsJoin", joined ? 1 : 0, "UserType", joined && r.user.id.equals(t.creatorId) ? 1 : 0,
				"TopicsCount", topicCount, "DayCount", today, "PostCount", topicCount,
				"CommentCount", commentCount, "CreateTime", t.createTime, "HotTops", hotTops);
	}

	/** Brother bean; IsPJ tells whether the user may rate the expert. */
	Map<String, Object> brotherRow(Req r, Expert e) {
		int sum = 0;
		List<Object> items = new ArrayList<Object>();
		for (Assess a : e.assess) {
			sum += a.level;
			items.add(map("NickName", a.nickName, "Level", a.level, "Content", a.content, "CreatedDate", a.createdDate));
		}
		return map("UserID", e.userId, "BrotherID", e.brotherId, "Specialty", e.specialty,
				"Photo", url(r, e.photo), "NickName", e.nickName, "Sex", e.sex,
				"IsPJ", r.user != null && mayRate(r.user, e) ? 1 : 0,
				"Evaluation", e.assess.isEmpty() ? 0 : Math.round((float) sum / e.assess.size()),
				"EvaluationItems", items);
	}

	/** A user may rate an expert once, after writing to them. */
	boolean mayRate(User u, Expert e) {
		for (Assess a : e.assess) {
			if (u.id.equals(a.userId)) {
				return false;
			}
		}
		for (Message m : messages) {
			if (m.from.equals(u.id) && m.to.equals(e.userId)) {
				return true;
			}
		}
		return false;
	}

	/** KnowledgeListDto. */
	Map<String, Object> articleRow(Req r, Article a) {
		String special = "";
		for (JsonElement e : specials) {
			if (e.getAsJsonObject().get("TopicID").getAsString().equals(a.specialId)) {
				special = e.getAsJsonObject().get("TopicName").getAsString();
			}
		}
		return map("KnowledgeID", a.id, "TopicID", a.specialId, "TopicName", special, "Title", a.title,
				"CreatedDate", a.createdDate, "Date", a.createdDate.substring(0, 10),
				"CareCount", careCount(a.id, 1), "CommentCount", commentCount(a.id, 1),
				"TitleIcon", url(r, a.icon), "IsDayFirst", 0, "IsTopicFirst", 0, "Intro", a.intro);
	}

	/** HTML of an article ("knowledge/<id>") or a topic ("topic/<id>"); null when unknown. */
	String page(String path) {
		String[] parts = path.split("/");
		String title = null, body = null;
		if (parts.length == 2 && parts[0].equals("knowledge") && article(parts[1]) != null) {
			title = article(parts[1]).title;
			body = article(parts[1]).content;
		} else if (parts.length == 2 && parts[0].equals("topic") && topic(parts[1]) != null && !topic(parts[1]).deleted) {
			title = topic(parts[1]).title;
			body = topic(parts[1]).content;
		}
		if (title == null) {
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
				+ "</title></head><body><h3>" + escape(title) + "</h3><p>"
				+ escape(body).replace("\n", "</p><p>") + "</p></body></html>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
