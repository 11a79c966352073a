// Stand-in for the app's backend server (which can't be had here): the HTTP side: POST /api/<path> with the app's envelope, GET /oss/<key> and /page/<kind>/<id>.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend: answers the form POSTs under /api/ with the JSON envelope
 * HttpHelper parses, serves stored files under /oss/ and article pages under /page/. State lives
 * in a {@link Store} for as long as the server runs.
 */
public class SisterServer {
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final HttpServer http;
	private final Store store;

	private SisterServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	/** Starts a server on 127.0.0.1; port 0 picks a free one. */
	public static SisterServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final SisterServer server = new SisterServer(http, new Store());
		http.createContext("/api/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				server.api(ex);
			}
		});
		http.createContext("/oss/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				File file = new File(ossDir(), ex.getRequestURI().getPath().substring("/oss/".length()));
				if (!file.isFile()) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				String type = URLConnection.guessContentTypeFromName(file.getName());
				send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
			}
		});
		http.createContext("/page/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String html;
				synchronized (server.store) {
					html = server.store.page(ex.getRequestURI().getPath().substring("/page/".length()));
				}
				if (html == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Runs the server alone: {@code java backend.SisterServer <port>}. */
	public static void main(String[] args) throws IOException {
		SisterServer server = start(Integer.parseInt(args[0]));
		System.out.println(server.getPort());
	}

	/** Directory the OSS stand-in writes to and /oss/ serves from. */
	static File ossDir() {
		return new File(System.getProperty("sister.oss.dir",
				new File(System.getProperty("java.io.tmpdir"), "sister-oss").getPath()));
	}

	private void api(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/api/".length());
		Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String host = ex.getRequestHeaders().getFirst("Host");
		Req req = new Req(params, "http://" + (host != null ? host : "127.0.0.1:" + getPort()));
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		synchronized (store) {
			req.user = store.userByToken(req.p("userId"), req.p("token"));
			try {
				Reply reply = dispatch(path, req);
				if (reply == null) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				body.put("code", 1);
				body.put("msg", reply.msg);
				body.put("data", reply.data);
				body.put("islast", reply.last ? 1 : 0);
			} catch (Store.Fail f) {
				body.put("code", f.code);
				body.put("msg", f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", new byte[0]);
				return;
			}
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private Reply dispatch(String path, Req r) {
		Store s = store;
		switch (path) {
		case "Users/AppLogin": return Accounts.login(s, r);
		case "Users/AppRegister": return Accounts.register(s, r);
		case "Users/GetVerifyCode": return Accounts.verifyCode(s, r);
		case "Users/SetPwdByMobile": return Accounts.setPwdByMobile(s, r);
		case "Users/SetPwdByOldPwd": return Accounts.setPwdByOldPwd(s, r);
		case "Users/UploadUserHead": return Accounts.uploadHead(s, r);
		case "Users/UpdateUserInfo": return Accounts.updateInfo(s, r);
		case "Users/GetUserInfoByID": return Accounts.userInfo(s, r);
		case "Users/GetRegionTree": return Accounts.regionTree(s, r);
		case "Users/RecordUserLog": return Accounts.event(s, r, "log", r.p("Msg"));
		case "Users/IsRegister": return Accounts.isRegister(s, r);
		case "Users/JpushLogin": return Accounts.jpushLogin(s, r);
		case "Diagnosis/GetAllDiagnosis": return Accounts.diagnosis(s, r);
		case "Diagnosis/SaveDiagnosisResult": return Accounts.saveResult(s, r);
		case "UserCenter/GetUserHome": return Accounts.home(s, r);
		case "UserCenter/GetDiagnosisResultByUser": return Accounts.results(s, r);
		case "UserCenter/DelUserDiagnosisByID": return Accounts.deleteResult(s, r);
		case "UserCenter/GetUserDiagnosisByID": return Accounts.result(s, r);
		case "UserCenter/GetUserTotalScore": return Reply.ok(s.me(r).score);
		case "UserCenter/SendFeedback": return Accounts.feedback(s, r);
		case "UserCenter/GetPersonTopic": return Accounts.myTopics(s, r);
		case "UserCenter/DelPersonTopic": return Guimi.deleteTopic(s, r, r.p("topicId"));
		case "UserCenter/GetPersonComment": return Accounts.myComments(s, r);
		case "UserCenter/DelPersonComment": return Guimi.deleteComment(s, r, r.p("CommentID"));
		case "UserCenter/GetPersonCare": return Accounts.myCares(s, r);
		case "UserCenter/DelPersonCare": return Accounts.deleteCare(s, r);
		case "UserCenter/GetPersonMessage": return Accounts.messages(s, r);
		case "UserCenter/CheckPersonMsg": return Reply.ok(s.unread(s.me(r)));
		case "UserCenter/CheckVersion": return Reply.ok(s.version);
		case "UserCenter/SetSystemMsgIsRead": return Accounts.noticesRead(s, r);
		case "UserCenter/DelPersonMessage": return Guimi.deleteConversation(s, r);
		case "UserCenter/DelPersonMsgByID": return Guimi.deleteMessage(s, r);
		case "GirlFriend/GetGirlFriendHome": return Guimi.home(s, r);
		case "GirlFriend/GetBrotherList": return Guimi.brothers(s, r);
		case "GirlFriend/GetBrotherDetailByID": return Guimi.brother(s, r);
		case "GirlFriend/DoEvaluation": return Guimi.evaluate(s, r);
		case "GirlFriend/SendMessage": return Guimi.sendMessage(s, r);
		case "GirlFriend/GetMessage": return Guimi.conversation(s, r);
		case "GirlFriend/DeductMsgPoints": return Guimi.payChat(s, r);
		case "GirlFriend/GetAllUserTopic": return Guimi.allTopics(s, r);
		case "GirlFriend/CreateTopic": return Guimi.createTopic(s, r);
		case "GirlFriend/GetTopicDetailByID": return Guimi.topic(s, r);
		case "GirlFriend/DoComment": return Guimi.comment(s, r);
		case "GirlFriend/DoCare": return Guimi.care(s, r);
		case "GirlFriend/CancelCare": return Guimi.cancelCare(s, r);
		case "GirlFriend/GetKnowledgeDetailByID": return Guimi.article(s, r);
		case "GirlFriend/GetSpecialTopicList": return Reply.ok(s.specials);
		case "GirlFriend/GeTopics": return Guimi.feed(s, r);
		case "GirlFriend/GetKnowledgeListBySpecial": return Guimi.bySpecial(s, r);
		case "GirlFriend/GetSelectTags": return Guimi.tags(s);
		case "GirlFriend/GetKnowledgeByTag": return Guimi.byTag(s, r);
		case "GirlFriend/GetUserCommentByPager": return Guimi.comments(s, r);
		case "GirlFriend/DeleteUserComment": return Guimi.deleteComment(s, r, r.p("CommentId"));
		case "Tribe/GetBanners": return Tribes.banners(s, r);
		case "Tribe/SetBannerLog": return Accounts.event(s, r, "banner", r.p("RelationID"));
		case "Tribe/GetHotTop": return Tribes.hotTribes(s, r);
		case "Tribe/GetHotList": return Tribes.hotTopics(s, r);
		case "Tribe/JoinTribe": return Tribes.join(s, r);
		case "Tribe/MyTribes": return Tribes.mine(s, r);
		case "Tribe/VisitTribe": return Tribes.visit(s, r);
		case "Tribe/ExitTribe": return Tribes.exit(s, r);
		case "Tribe/MessageCount_2": return Reply.ok(s.tribeNotices(s.me(r), true).size());
		case "Tribe/GetTribeCategory": return Reply.ok(s.categories);
		case "Tribe/GetTribesByCategory": return Tribes.byCategory(s, r);
		case "Tribe/CreateTribe": return Tribes.create(s, r);
		case "Tribe/GetMyTribeInfo": return Tribes.quota(s, r);
		case "Tribe/GetTribebyId": return Tribes.header(s, r);
		case "Tribe/GetTopicByTribeId": return Tribes.topics(s, r);
		case "Tribe/GetTribeCard": return Tribes.card(s, r);
		case "Tribe/UpdateTribe": return Tribes.update(s, r);
		case "Tribe/GetTopicComment_2": return Tribes.notices(s, r);
		case "Tribe/SetCommentRead": return Tribes.noticesRead(s, r);
		case "Tribe/SetAppStatus": return Accounts.appStatus(s, r);
		case "Tribe/DeleteTopic": return Guimi.deleteTopic(s, r, r.p("TopicId"));
		case "UserReport/UserRporOutDto": return Accounts.report(s, r);
		default: return null;
		}
	}

	/** Parses a form body; a key without '=' counts as "", and the first of repeated keys wins. */
	private static Map<String, String> form(String body) {
		Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (!params.containsKey(key)) {
				params.put(key, value);
			}
		}
		return params;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** One API request: its form fields, the user its userId/token name (or null), and the base URL. */
	static class Req {
		final Map<String, String> params;
		final String base;
		Store.User user;

		Req(Map<String, String> params, String base) {
			this.params = params;
			this.base = base;
		}

		/** The field's value, "" when absent. */
		String p(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		/** The 1-based pageIndex, 1 when absent or below 1. */
		int page() {
			try {
				return Math.max(1, Integer.parseInt(p("pageIndex").trim()));
			} catch (NumberFormatException e) {
				return 1;
			}
		}
	}

	/** A successful answer: envelope msg, data and islast. */
	static class Reply {
		final String msg;
		final Object data;
		final boolean last;

		Reply(String msg, Object data, boolean last) {
			this.msg = msg;
			this.data = data;
			this.last = last;
		}

		static Reply ok(Object data) {
			return new Reply("操作成功", data, true);
		}
	}
}
