/*
 * Turns each app action into one server request. A method collects its arguments as string
 * key/value pairs, turning int arguments into decimal text, and passes the list to HttpHelper.send
 * with the URL constant and request id picked for that action. The response therefore comes back
 * through the caller's HttpResponseListener, never as a return value. The nested static classes
 * only group the methods by area: members, diagnosis, the friend and knowledge pages, reports,
 * tribes and the user center. Most methods send every argument unconditionally, a few drop keys
 * for empty or null input, two paging methods treat page 1 differently, and three pass null
 * instead of a list.
 */
package com.app.sister.common;

import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Groups static request builders by module. None of them keeps state: each call creates its own
 * parameter list and hands it to HttpHelper.send with a URL constant, the listener, the id of the
 * same name in HttpParam.ID and a boolean. The key strings reach HttpHelper unchanged and their
 * case differs between requests ("TribeId" and "TribeID", "name" and "categoryid"), so copy the
 * exact spelling when adding or moving a parameter.
 */
public class NetWorkCommon {

	/**
	 * 会员模块
	 */
	public static class UsersCommon {
		/** 会员登录 **/
		public static void userLogin(String login_mobile,
				String loginPassword, HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The phone number goes out under "Mobile", the key also used by registration, the
			// registered-number check, the verification-code request and password recovery.
			// Neither value is checked, trimmed or hashed here, so an empty or null argument is
			// placed in its pair exactly as given.
			list.add(new BasicNameValuePair("Mobile", login_mobile));
			list.add(new BasicNameValuePair("Password", loginPassword));

			// Nothing is returned. Whether the login succeeded reaches the caller only through
			// listener, and the final flag here is fixed to true rather than taken from the
			// caller.
			HttpHelper.send(HttpParam.URL.USER_LOGIN, list, listener, HttpParam.ID.USER_LOGIN, true);

		}

		/** 会员注册 **/
		public static void userRegister(String regist_mobile,
				String verifyCode, String password, String pwd_confirm,
				HttpResponseListener listener) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("Mobile", regist_mobile));
			// verifyCode is sent exactly as passed in; no length or format check is made before
			// the request goes out.
			list.add(new BasicNameValuePair("VerifyCode", verifyCode));
			list.add(new BasicNameValuePair("Password", password));
			list.add(new BasicNameValuePair("RePassword", pwd_confirm));

			// Registration and setPwdByMobile send the same four keys, Mobile, VerifyCode,
			// Password and RePassword, and differ only in URL and id. This method does not
			// compare Password with RePassword.
			HttpHelper.send(HttpParam.URL.USER_REGISTER, list, listener, HttpParam.ID.USER_REGISTER,
					true);

		}

		/** 查询手机号是否已注册 **/
		public static void mobileIsRegister(String mobile_number,
				HttpResponseListener listener) {
			// The list holds a single "Mobile" pair, the same shape that findVerifyCode sends to a
			// different URL.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("Mobile", mobile_number));
			// This check passes true as the final flag, while findVerifyCode, with an identical
			// parameter list, passes false; keep the two apart when editing either.
			HttpHelper.send(HttpParam.URL.IS_REGISTER, list, listener, HttpParam.ID.IS_REGISTER,
					true);
		}

		/**
		 * 找回密码
		 */
		public static void setPwdByMobile(String str_mobile_number,
				String str_verify_code, String str_pwd, String str_pwd_confirm,
				HttpResponseListener listener) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("Mobile", str_mobile_number));
			list.add(new BasicNameValuePair("VerifyCode", str_verify_code));
			// str_pwd and str_pwd_confirm are sent as separate pairs without being compared here,
			// so any mismatch is visible only in the server's reply through listener.
			list.add(new BasicNameValuePair("Password", str_pwd));
			list.add(new BasicNameValuePair("RePassword", str_pwd_confirm));

			HttpHelper.send(HttpParam.URL.USER_FINDPWD, list, listener, HttpParam.ID.USER_FINDPWD,
					true);

		}

		/** 获取验证码 **/
		public static void findVerifyCode(String str_mobile_number,
				HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("Mobile", str_mobile_number));
			// One of the few member requests with a fixed false flag; the other requests in this
			// group pass true, except findUserHomeInfo, which forwards its caller's flag.
			HttpHelper.send(HttpParam.URL.USER_REGISTER_GETVERIFYCODE, list,
					listener, HttpParam.ID.USER_REGISTER_GETVERIFYCODE, false);
		}

		/**
		 * 更改用户信息，为空的字段不提交
		 */
		public static void updateUserInfo(String nickName, String age,
				String fullCityName, String cityID, String constellationName,
				String constellationID, String specialty,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			if (!StringUtil.isEmpty(nickName)) {
				list.add(new BasicNameValuePair("NickName", nickName));
			}
			// Each field is added only when StringUtil.isEmpty reports it as not empty, so a
			// blank argument leaves its key out rather than sending an empty value. With all seven
			// arguments empty the request is still sent, with an empty list.
			if (!StringUtil.isEmpty(age)) {
				list.add(new BasicNameValuePair("Age", age));
			}
			// City name and city id are tested independently, so a caller can send one without the
			// other. For example, a non-empty fullCityName with an empty cityID yields a
			// FullCityName pair and no CityId pair.
			if (!StringUtil.isEmpty(fullCityName)) {
				list.add(new BasicNameValuePair("FullCityName", fullCityName));
			}

			if (!StringUtil.isEmpty(cityID)) {
				// The key spells Id with a lower-case d here, while the constellation key below
				// uses an upper-case ID; copy each spelling exactly as it appears.
				list.add(new BasicNameValuePair("CityId", cityID));
			}

			if (!StringUtil.isEmpty(constellationName)) {
				list.add(new BasicNameValuePair("ConstellationName",
						constellationName));
			}

			// As with the city fields, the constellation name and id are filtered separately, so
			// the request can carry a name without its id or an id without its name.
			if (!StringUtil.isEmpty(constellationID)) {
				list.add(new BasicNameValuePair("ConstellationID",
						constellationID));
			}

			// Pairs are appended in argument order, so a call where only age and specialty are
			// non-empty produces exactly two pairs: Age first, then Specialty.
			if (!StringUtil.isEmpty(specialty)) {
				list.add(new BasicNameValuePair("Specialty", specialty));
			}

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.USER_UPDATE_INFO, list, listener,
					HttpParam.ID.USER_UPDATE_INFO, true);

		}

		/**
		 * 获取省市区域树
		 * 
		 * @param nodeId
		 *            节点id，为空时不传
		 * @param listener
		 */
		public static void findRegionTree(String nodeId,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// When StringUtil.isEmpty reports nodeId as empty, the list stays empty and the
			// request goes out with no parameters at all, rather than with an empty NodeId value.
			if (!StringUtil.isEmpty(nodeId)) {
				// 第二步添加要传递的参数
				list.add(new BasicNameValuePair("NodeId", nodeId));
			}
			// The same URL, id and true flag are used whether or not a node id was added, so one
			// listener handles both the top-level call and the child-node call.
			HttpHelper.send(HttpParam.URL.USER_GET_REGION_TREE, list, listener,
					HttpParam.ID.USER_GET_REGION_TREE, true);

		}

		/**
		 * 上传用户头像
		 * 
		 * @param str_photo_content
		 * @param str_photo_imgext
		 * @param listener
		 */
		public static void uploadUserHead(String str_photo_content,
				String str_photo_imgext, HttpResponseListener listener) {

			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("PhotoContent", str_photo_content));
			// Both pairs are added unconditionally. The photo content travels as an ordinary
			// String value with no size check or re-encoding here, so the caller must supply it
			// already in the form the server expects.
			list.add(new BasicNameValuePair("PhotoExt", str_photo_imgext));
			// 第三步发送请求
			HttpHelper.send(HttpParam.URL.USER_UPDATE_PHOTO, list, listener,
					HttpParam.ID.USER_UPDATE_PHOTO, true);

		}

		/**
		 * 获取用户首页信息
		 * 
		 * @param isShow
		 * @param listener
		 */
		public static void findUserHomeInfo(boolean isShow,
				HttpResponseListener listener) {
			// This is one of three requests that pass null instead of a parameter list;
			// findUserInfoByID passes an empty list instead. Keep each form as it is unless
			// HttpHelper is checked to treat null and an empty list alike. isShow is forwarded
			// unchanged.
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_USER_HOME, null,
					listener, HttpParam.ID.USER_CENTER_GET_USER_HOME, isShow);
		}

		/**
		 * 获取用户基本信息
		 * 
		 * @param listener
		 */
		public static void findUserInfoByID(HttpResponseListener listener) {
			// No argument is taken and no pair is added, so this request goes out with an empty
			// parameter list.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			HttpHelper.send(HttpParam.URL.USER_GET_INFO, list, listener, HttpParam.ID.USER_GET_INFO,
					true);
		}

		/**
		 * 根据旧密码修改密码
		 * 
		 * @param str_old_pwd
		 * @param str_new_pwd
		 * @param str_pwd_confirm
		 * @param listener
		 */
		public static void SetPwdByOldPwd(String str_old_pwd,
				String str_new_pwd, String str_pwd_confirm,
				HttpResponseListener listener) {

			// The old and new passwords use the keys OldPassword and NewPassword, not the Password
			// key of registration. Only RePassword is shared with those requests.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("OldPassword", str_old_pwd));
			list.add(new BasicNameValuePair("NewPassword", str_new_pwd));
			// The confirmation is sent beside the new password without being compared to it here.
			list.add(new BasicNameValuePair("RePassword", str_pwd_confirm));

			HttpHelper.send(HttpParam.URL.USER_UPDATE_PWD, list, listener, HttpParam.ID.USER_UPDATE_PWD,
					true);
		}
	}

	/**
	 * 诊断模块
	 */

	public static class DiagnosisCommon {
		/** 获取诊断条目 **/
		public static void findAllDiagnosis(String versionID,
				HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The versionID argument is sent under the key VersionNo, not under a key matching its
			// own name.
			list.add(new BasicNameValuePair("VersionNo", versionID));

			// The URL and id constants are named GetOptions, in mixed case unlike the upper-case
			// constants elsewhere in this class; refer to them exactly as written.
			HttpHelper.send(HttpParam.URL.GetOptions, list, listener, HttpParam.ID.GetOptions, true);
		}

		/** 保存诊断结果 **/
		public static void saveDiagnosisResult(String optionsId,
				String resultID, HttpResponseListener listener) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// optionsId is sent as DiagnosisId and resultID as ResultId. Note the lower-case d,
			// against DiagnosisID in the user-center fetch and delete requests.
			list.add(new BasicNameValuePair("DiagnosisId", optionsId));
			list.add(new BasicNameValuePair("ResultId", resultID));
			HttpHelper.send(HttpParam.URL.SAVE_RESULT, list, listener, HttpParam.ID.SAVE_RESULT,
					true);
		}

	}

	/**
	 * Groups the friend home, friend list and detail, evaluation, messaging, points, topic,
	 * comment, follow and knowledge-library requests. Methods that page send their page number as
	 * the decimal text of an int under the lower-case key pageIndex.
	 */
	public static class GirlFriendCommon {

		/**
		 * 获取闺蜜首页数据
		 * 
		 * @param isShow
		 * @param listener
		 */
		public static void findGirlFriendHome(boolean isShow,
				HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// isShow is forwarded unchanged as the final send argument, so each caller chooses it
			// per call instead of the method fixing it.
			HttpHelper.send(HttpParam.URL.GET_GUIMI, list, listener, HttpParam.ID.GET_GUIMI,
					isShow);
		}

		/**
		 * 分页获取闺蜜列表
		 * 
		 * @param pageNum
		 * @param listener
		 */
		public static void findBrotherList(int pageNum,
				HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// pageNum + "" turns the int into decimal text, so page 3 is sent as "3". No range
			// check is made, so 0 or a negative page number is sent as is.
			list.add(new BasicNameValuePair("pageIndex", pageNum + ""));
			HttpHelper.send(HttpParam.URL.GET_BROTHER_LIST, list, listener,
					HttpParam.ID.GET_BROTHER_LIST, false);
		}

		/**
		 * 获取闺蜜信息
		 * 
		 * @param isShow
		 * @param value
		 * @param listener
		 */
		public static void findBrotherDetailByID(boolean isShow, String value,
				HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The friend id goes out under BrotherID, the same key doEvaluation uses, so an id
			// read from one response can be passed to both calls.
			list.add(new BasicNameValuePair("BrotherID", value));
			HttpHelper.send(HttpParam.URL.GET_BROTHER_INFO, list, listener,
					HttpParam.ID.GET_BROTHER_INFO, isShow);
		}

		/**
		 * 对闺蜜评价
		 * 
		 * @param brotherId
		 * @param level
		 * @param content
		 * @param listener
		 */
		public static void doEvaluation(String brotherId, int level,
				String content, HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("BrotherID", brotherId));
			// level is converted with + "", so a level of 5 is sent as "5". No bound is enforced
			// here, and Content is added even when empty or null.
			list.add(new BasicNameValuePair("Level", level + ""));
			list.add(new BasicNameValuePair("Content", content));
			HttpHelper.send(HttpParam.URL.DO_ASSESS, list, listener, HttpParam.ID.DO_ASSESS, true);
		}

		/**
		 * 给用户发送消息，图片扩展名不为空时一并提交
		 * 
		 * @param value
		 * @param content
		 * @param contentType
		 * @param str_photo_imgext
		 * @param listener
		 */
		public static void sendMessage(String value, String content,
				int contentType, final String str_photo_imgext,
				HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// ToUser is the key shared with findMessageByUserID and deductMsgPoints, so the same
			// user id value serves all three calls.
			list.add(new BasicNameValuePair("ToUser", value));
			list.add(new BasicNameValuePair("Content", content));
			// contentType becomes decimal text; this method does not check it against whether an
			// image extension was given.
			list.add(new BasicNameValuePair("ContentType", contentType + ""));
			// Only null leaves ImgExt out. An empty string passes this test and is sent as an
			// empty value, unlike updateUserInfo, which drops empty fields through
			// StringUtil.isEmpty.
			if (str_photo_imgext != null) {
				list.add(new BasicNameValuePair("ImgExt", str_photo_imgext));

			}
			HttpHelper.send(HttpParam.URL.SEND_MESSAGE, list, listener, HttpParam.ID.SEND_MESSAGE,
					true);

		}

		/**
		 * 获取与指定用户的消息
		 * 
		 * @param value
		 * @param listener
		 */
		public static void findMessageByUserID(String value,
				HttpResponseListener listener) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// Fetching messages uses the same ToUser key as sending them, with a fixed false flag
			// where sendMessage passes true.
			list.add(new BasicNameValuePair("ToUser", value));
			HttpHelper.send(HttpParam.URL.RECV_MESSAGE, list, listener, HttpParam.ID.RECV_MESSAGE,
					false);
		}

		/**
		 * 删除个人消息
		 * 
		 * @param value
		 * @param listener
		 */

		public static void delPersonMsgByID(String value,
				HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// The key here is MessageId. The URL and id constants carry the user-center prefix
			// even though the method sits in this class.
			list.add(new BasicNameValuePair("MessageId", value));
			HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_MESSAGE_BY_ID,
					list, listener, HttpParam.ID.USER_CENTER_DEL_PERSON_MESSAGE_BY_ID, false);
		}

		/**
		 * 减少积分的http请求
		 * 
		 * @param value
		 * @param listener
		 */
		public static void deductMsgPoints(String value,
				HttpResponseListener listener) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// Only the recipient is sent. No point amount appears in the request, so the size of
			// the deduction is not chosen by this code.
			list.add(new BasicNameValuePair("ToUser", value));
			HttpHelper.send(HttpParam.URL.MINUSE_SCORE, list, listener, HttpParam.ID.MINUSE_SCORE,
					true);

		}

		/**
		 * 发帖
		 * 
		 * @param tribeId
		 * @param title
		 * @param content
		 * @param imgContent
		 * @param listener
		 */
		public static void createTopic(String tribeId, String title,
				String content, String imgContent, HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TribeId", tribeId));
			list.add(new BasicNameValuePair("Title", title));
			list.add(new BasicNameValuePair("Content", content));
			// ImgsContent is always added, even when imgContent is empty or null. TribeId here
			// uses a lower-case d, as exitTribe does.
			list.add(new BasicNameValuePair("ImgsContent", imgContent));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.NEW_TOPIC, list, listener, HttpParam.ID.NEW_TOPIC, true);

		}

		/**
		 * 获取话题详情
		 * 
		 * @param isShow
		 * @param value
		 * @param listener
		 */
		public static void getTopicHttp(boolean isShow, String value,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TopicID", value));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GET_TOPIC_INFO, list, listener, HttpParam.ID.GET_TOPIC_INFO,
					isShow);

		}

		/**
		 * 发表评论
		 * 
		 * @param relationId
		 * @param commentType
		 * @param content
		 * @param listener
		 */
		public static void doComment(String relationId, int commentType,
				String content, HttpResponseListener listener) {

			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("Content", content));
			list.add(new BasicNameValuePair("RelationID", relationId));
			// commentType is chosen by the caller here, whereas pagerComment always sends "0" for
			// the same CommentType key.
			list.add(new BasicNameValuePair("CommentType", commentType + ""));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.DO_COMMENT, list, listener, HttpParam.ID.DO_COMMENT, true);

		}

		/**
		 * 关注
		 * 
		 * @param relationId
		 * @param careType
		 * @param listener
		 */
		public static void doCareHttp(String relationId, int careType,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("RelationID", relationId));
			// careType is sent as decimal text. cancelDoCareHttp sends RelationID alone, with no
			// CareType.
			list.add(new BasicNameValuePair("CareType", careType + ""));
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.DO_CARE, list, listener, HttpParam.ID.DO_CARE, true);
		}

		/**
		 * 分页获取评论
		 * 
		 * @param topicId
		 * @param pageNum
		 * @param listener
		 */
		public static void pagerComment(String topicId, int pageNum,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("RelationID", topicId));
			list.add(new BasicNameValuePair("pageIndex", pageNum + ""));
			// CommentType is fixed to "0" whatever the caller wants, so this pager always asks for
			// type-0 comments under the RelationID given as topicId.
			list.add(new BasicNameValuePair("CommentType", "0"));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_GETUSERCOMMENTBYPAGER,
					list, listener, HttpParam.ID.GIRLFRIEND_GETUSERCOMMENTBYPAGER, false);

		}

		/**
		 * 取消关注
		 * 
		 * @param relationId
		 * @param listener
		 */
		public static void cancelDoCareHttp(String relationId,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("RelationID", relationId));
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GIRLFRIENDCANCELCARE, list, listener,
					HttpParam.ID.GIRLFRIENDCANCELCARE, true);
		}

		/**
		 * 按标签分页获取知识库
		 * 
		 * @param isFirstLoad
		 * @param tag
		 * @param pageNum
		 * @param listener
		 */
		public static void getKnowledgeByTag(boolean isFirstLoad, String tag,
				int pageNum, HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("Tag", tag));
			// tag is sent as given, even when empty. isFirstLoad is forwarded as the final flag
			// rather than derived from pageNum, so page 1 and the flag can disagree.
			list.add(new BasicNameValuePair("pageIndex", pageNum + ""));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.KNOWLEDGE_GETKNOWLEDGEBYTAG, list,
					listener, HttpParam.ID.KNOWLEDGE_GETKNOWLEDGEBYTAG, isFirstLoad);

		}

		/**
		 * 获取知识库列表(专题列表)
		 * 
		 * @param listener
		 */
		public static void findKnowledgeListBySpecial(boolean isFirstLoad,
				String topicId, int pageNum, HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TopicID", topicId));
			// Uses the same TopicID key as getTopicHttp, paired with a pageIndex.
			list.add(new BasicNameValuePair("pageIndex", pageNum + ""));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL,
					list, listener, HttpParam.ID.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL, isFirstLoad);

		}

		/**
		 * 分页获取知识库数据，非第一页时附带日期参数
		 * 
		 * @param listener
		 */
		public static void pagerKnowledgeLibraryIndex(boolean isFirstLoad,
				int pageNum, String firstPostDate, String lastPostDate,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			if (pageNum != 1) {
				// Date and LastDate are added for every page other than 1, including 0 or negative
				// numbers. For example, pageNum 2 sends Date, LastDate and pageIndex "2", while
				// pageNum 1 sends only pageIndex "1" and ignores both date arguments.
				list.add(new BasicNameValuePair("Date", firstPostDate));
				list.add(new BasicNameValuePair("LastDate", lastPostDate));
			}

			// pageIndex is appended after the optional date pairs, so it is the last pair in both
			// cases.
			list.add(new BasicNameValuePair("pageIndex", pageNum + ""));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_GETOPICS, list, listener,
					HttpParam.ID.GIRLFRIEND_GETOPICS, isFirstLoad);

		}

		/**
		 * 获取知识库 专题列表
		 * 
		 * @param listener
		 */
		public static void findSpecialTopicList(HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_GETSPECIALTOPICLIST, list,
					listener, HttpParam.ID.GIRLFRIEND_GETSPECIALTOPICLIST, false);

		}

		/**
		 * 知识库 获取可选标签
		 * 
		 * @param listener
		 */
		public static void findKnowledgeLibrarySelectTags(
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.KNOWLEDGE_GETSELECTTAGS, list,
					listener, HttpParam.ID.KNOWLEDGE_GETSELECTTAGS, false);

		}

	}

	/**
	 * 举报用户
	 * 
	 */
	public static class UserReportCommon {
		/**
		 * 举报
		 * 
		 * @param relationId
		 * @param reportType
		 * @param toReportUserId
		 * @param listener
		 */
		public static void userRporOutDto(String relationId, int reportType,
				String toReportUserId, HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("RelationID", relationId));
			// reportType is sent as decimal text, so type 2 becomes "2"; no range is enforced
			// here.
			list.add(new BasicNameValuePair("ReportType", reportType + ""));
			// ToReportUserId carries the reported user separately from RelationID, which names the
			// reported item.
			list.add(new BasicNameValuePair("ToReportUserId", toReportUserId));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.USERREPORT_USERRPOROUTDTO, list,
					listener, HttpParam.ID.USERREPORT_USERRPOROUTDTO, true);

		}
	}

	/**
	 * 部落模块
	 */
	public static class TribeCommon {

		/**
		 * 获取部落category列表
		 * 
		 * @param listener
		 */
		public static void findTribeCategory(HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBECATEGORY, list,
					listener, HttpParam.ID.TRIBES_GETTRIBECATEGORY, true);

		}

		/**
		 * 退出部落
		 * 
		 * @param tribeId
		 * @param listener
		 */
		public static void exitTribe(String tribeId,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TribeId", tribeId));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_EXITTRIBE, list, listener,
					HttpParam.ID.TRIBES_EXITTRIBE, false);

		}

		/**
		 * 获取我的部落信息
		 * 
		 * @param listener
		 */
		public static void findGetMyTribeInfo(HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_GETMYTRIBEINFO, list,
					listener, HttpParam.ID.TRIBES_GETMYTRIBEINFO, true);
		}

		/**
		 * 修改部落
		 * 
		 * @param tribeID
		 * @param name
		 * @param categoryID
		 * @param intro
		 * @param logo
		 * @param listener
		 */
		public static void updateTribe(String tribeID, String name,
				String categoryID, String intro, String logo,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TribeID", tribeID));
			// The tribe fields use the lower-case keys name, categoryid, intro and logo, the same
			// spelling createTribe uses. The id key TribeID has an upper-case D, unlike exitTribe
			// and findTribeInfo.
			list.add(new BasicNameValuePair("name", name));
			list.add(new BasicNameValuePair("categoryid", categoryID));
			list.add(new BasicNameValuePair("intro", intro));
			// Every field is sent even when empty; unlike updateUserInfo, nothing here is
			// filtered.
			list.add(new BasicNameValuePair("logo", logo));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_UPDATETRIBE, list, listener,
					HttpParam.ID.TRIBES_UPDATETRIBE, true);

		}

		/**
		 * 分页获取帖子的评论
		 * 
		 * @param isFirst
		 * @param pageIndex
		 * @param listener
		 */
		public static void findTopicComment(boolean isFirst, int pageIndex,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_GETTOPICCOMMENT, list,
					listener, HttpParam.ID.TRIBES_GETTOPICCOMMENT, isFirst);
		}

		/**
		 * 加入部落
		 * 
		 * @param tribeId
		 * @param listener
		 */
		public static void joinTribe(String tribeId, HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TribeID", tribeId));

			// 第三部发送请求
			HttpHelper
					.send(HttpParam.URL.JOINTRIBE, list, listener, HttpParam.ID.JOINTRIBE, false);

		}

		/**
		 * 获取热门部落
		 */
		public static void findHotTribes(HttpResponseListener listener) {

			// No parameters are added, and the request is sent with a fixed false flag.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GET_GUIMI_HOTTRIBE, list, listener,
					HttpParam.ID.GET_GUIMI_HOTTRIBE, false);
		}

		/**
		 * 获取热门列表
		 */
		public static void findHotList(HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GET_GUIMI_HOTLIST, list, listener,
					HttpParam.ID.GET_GUIMI_HOTLIST, false);

		}

		/**
		 * 查看未读消息数目
		 * 
		 * @param listener
		 */
		public static void findNotReaderMessageCount(
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_MESSAGECOUNT, list, listener,
					HttpParam.ID.TRIBES_MESSAGECOUNT, false);
		}

		/**
		 * 获取我的部落
		 */
		public static void findMyTribes(HttpResponseListener listener) {

			// The list stays empty; the request identifies no tribe or user through its own
			// parameters.
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_MYTRIBES, list, listener,
					HttpParam.ID.TRIBES_MYTRIBES, false);

		}

		/**
		 * 获取部落名片信息
		 * 
		 * @param tribeId
		 */
		public static void findTribeInfo(String tribeId,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TribeId", tribeId));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBECARD, list, listener,
					HttpParam.ID.TRIBES_GETTRIBECARD, false);

		}

		/**
		 * 根据部落id获取部落信息
		 * 
		 * @param tribeId
		 */
		public static void findTribeInfoByTribeID(String tribeId,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TribeId", tribeId));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBEBYID, list, listener,
					HttpParam.ID.TRIBES_GETTRIBEBYID, false);

		}

		/**
		 * 更新部落访问时间
		 * 
		 * @param tribeId
		 * @param module
		 */
		public static void updateTribesTime(String tribeId, String module,
				HttpResponseListener listener) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// TribeId has a lower-case d here, and the module argument is sent under the key
			// Category exactly as given.
			list.add(new BasicNameValuePair("TribeId", tribeId));
			list.add(new BasicNameValuePair("Category", module));
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_VISITTRIBE, list, listener,
					HttpParam.ID.TRIBES_VISITTRIBE, false);
		}

		/**
		 * 将帖子的评论设置为已读
		 * 
		 * @param relationId
		 */
		public static void setCommentRead(String relationId,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("RelationID", relationId));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_SETCOMMENTREAD, list,
					listener, HttpParam.ID.TRIBES_SETCOMMENTREAD, false);

		}

		/**
		 * 记录 banner 日志
		 * 
		 * @param relationID
		 */
		public static void setBannerLog(String relationID,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数

			list.add(new BasicNameValuePair("RelationID", relationID));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.BANNER_SETBANNERLOG, list, listener,
					HttpParam.ID.BANNER_SETBANNERLOG, false);

		}

		/**
		 * 按类型获取 banner
		 * 
		 * @param bannerTypeId
		 * @param listener
		 */
		public static void GetBanners(int bannerTypeId, HttpResponseListener listener) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// String.valueOf gives the same text as the + "" form used elsewhere, so banner type 2
			// is sent as "2".
			list.add(new BasicNameValuePair("BannerTypeId", String
					.valueOf(bannerTypeId)));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GET_GUIMI_TOP_IMAGE, list, listener,
					HttpParam.ID.GET_GUIMI_TOP_IMAGE, false);

		}

		/**
		 * 创建部落
		 * 
		 * @param str_name
		 * @param categoryID
		 * @param str_intro
		 * @param str_logo
		 * @param listener
		 */
		public static void createTribe(String str_name, String categoryID,
				String str_intro, String str_logo, HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("name", str_name));
			// The same lower-case keys as updateTribe, without the TribeID pair, since a tribe
			// being created has no id yet.
			list.add(new BasicNameValuePair("categoryid", categoryID));
			list.add(new BasicNameValuePair("intro", str_intro));
			list.add(new BasicNameValuePair("logo", str_logo));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_CREATETRIBES, list, listener,
					HttpParam.ID.TRIBES_CREATETRIBES, true);

		}

		/**
		 * 删除评论
		 * 
		 * @param commentID
		 * @param listener
		 */
		public static void deleteTopicComment(String commentID,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("CommentId", commentID));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GIRLFRIEND_DELETEUSERCOMMENT, list,
					listener, HttpParam.ID.GIRLFRIEND_DELETEUSERCOMMENT, true);

		}

		/**
		 * 删除话题
		 * 
		 * @param topicId
		 * @param listener
		 */
		public static void deleteTopic(String topicId,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TopicId", topicId));
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBE_DELETETOPIC, list, listener,
					HttpParam.ID.TRIBE_DELETETOPIC, true);

		}

		/**
		 * 根据分类，分页获取部落信息
		 */
		public static void pagerTribesByCategory(boolean isFirst,
				String categoryID, int pageIndex, HttpResponseListener listener) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// CategoryId has an upper-case C and a lower-case d, unlike the categoryid key sent by
			// createTribe and updateTribe.
			list.add(new BasicNameValuePair("CategoryId", categoryID));
			list.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_GETTRIBESBYCATEGORY, list,
					listener, HttpParam.ID.TRIBES_GETTRIBESBYCATEGORY, isFirst);
		}

		/**
		 * 分页获取部落帖子，第一页不传日期
		 * 
		 * @param tribeId
		 * @param pageIndex
		 * @param tribeDate
		 */
		public static void pagerTribeTopic(String tribeId, int pageIndex,
				String tribeDate, HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("TribeId", tribeId));
			// pageIndex is added before CreateDate, so the date is always the last pair.
			list.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
			// Unlike pagerKnowledgeLibraryIndex, CreateDate is always present. Page 1 sends it as
			// an empty string and ignores tribeDate, so pageIndex 1 yields TribeId, pageIndex "1"
			// and CreateDate "".
			if (pageIndex == 1) {
				list.add(new BasicNameValuePair("CreateDate", ""));
			} else {
				// Every page other than 1, including 0 or a negative number, sends tribeDate
				// unchecked; a null tribeDate is placed in the pair as is.
				list.add(new BasicNameValuePair("CreateDate", tribeDate));
			}

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.TRIBES_GETTOPICBYTRIBEID, list,
					listener, HttpParam.ID.TRIBES_GETTOPICBYTRIBEID, false);
		}

		/**
		 * 根据知识库的id获取知识库的详细信息
		 * 
		 * @param id
		 */
		public static void findKnowledgeDetailByID(String id,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("KnowledgeID", id));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.GET_KNOWLEDGE_DETAIL_BY_ID, list,
					listener, HttpParam.ID.GET_KNOWLEDGE_DETAIL_BY_ID, true);
		}

	}

	/**
	 * 用户中心模块
	 * 
	 */
	public static class UserCenterCommon {

		/**
		 * 请求诊断结果
		 */
		public static void findDiagnosisResultByUser(
				HttpResponseListener listener) {
			// 第三步发送请求
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_DIAGNOSIS_RESULT,
					null, listener, HttpParam.ID.USER_CENTER_GET_DIAGNOSIS_RESULT, true);
		}

		/** 删除诊断结果 */
		public static void delUserDiagnosisByID(String diagnosisID,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("DiagnosisID", diagnosisID));
			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID,
					list, listener, HttpParam.ID.USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID, true);

		}

		/**
		 * 根据ID 请求诊断结果
		 * 
		 * @param diagnosisID
		 */
		public static void findUserDiagnosisByID(String diagnosisID,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// Same key as delUserDiagnosisByID, sent to a different URL with a different id.
			list.add(new BasicNameValuePair("DiagnosisID", diagnosisID));
			// 第三步发送请求
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID,
					list, listener, HttpParam.ID.USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID, true);
		}

		/**
		 * 用户中心-发送反馈
		 * 
		 * @param content
		 * @param listener
		 */
		public static void sendFeedback(String content,
				HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("Content", content));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.USER_CENTER_SEND_FEEDBACK, list,
					listener, HttpParam.ID.USER_CENTER_SEND_FEEDBACK, true);

		}

		/**
		 * 获取用户总积分
		 * 
		 * @param listener
		 */
		public static void findUserTotalScore(HttpResponseListener listener) {
			// 第三步发送请求
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_USER_TOTAL_SCORE,
					null, listener, HttpParam.ID.USER_CENTER_GET_USER_TOTAL_SCORE, true);
		}


		/**
		 * 获取个人消息
		 * 
		 * @param listener
		 */
		public static void findPersonMessage(HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// 第三步发送请求
			HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_MESSAGE, list,
					listener, HttpParam.ID.USER_CENTER_GET_PERSON_MESSAGE, true);

		}

		/**
		 * 检查更新
		 */
		public static void checkVersion(HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// 第二步添加要传递的参数
			list.add(new BasicNameValuePair("apptype", "1"));

			// 第三部发送请求
			HttpHelper.send(HttpParam.URL.USER_CENTER_CHECK_VERSION, list,
					listener, HttpParam.ID.USER_CENTER_CHECK_VERSION, true);
		}

		/**
		 * 将系统消息设为已读
		 */
		public static void setSystemMsgIsRead(HttpResponseListener listener) {
			// 第一步创建参数列表
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 第三步发送请求
			HttpHelper.send(HttpParam.URL.USER_CENTER_SET_SYSTEM_MSG_ISREAD,
					list, listener, HttpParam.ID.USER_CENTER_SET_SYSTEM_MSG_ISREAD, true);
		}

	}
}
