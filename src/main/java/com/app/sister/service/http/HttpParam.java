/*
 * Central table of the backend endpoints this code addresses and of the integer request codes that
 * go with them. URL builds each endpoint string by joining the shared ADDRESS base with a
 * controller/action path. ID holds one int per endpoint, named the same as its URL field. Nothing
 * in code ties a URL field to its ID constant: the pairing exists only through the names, so
 * adding an endpoint means adding a field in both nested classes. The two status ints at the top
 * stand apart from both tables.
 */
package com.app.sister.service.http;

public class HttpParam {
	/**
	 * response status
	 */
	public static int RESPON_SUCCESS = 1;
	/**
	 * Both status codes are plain static ints, not final, so they are not compile-time constants.
	 * They cannot serve as case labels in a switch, and any code may reassign them at runtime,
	 * which every later reader would then see; compare against them with if/else instead.
	 */
	public  static int RESPON_BAD_ID = -1;

	/**
	 * ADDRESS
	 */
	 public static String ADDRESS = "https://api.backend.example/api/";

	/**
	 * URL
	 */
	public static class URL {
		/**
		 * Every field here is computed once, by concatenating ADDRESS with a path, when URL is
		 * first initialized. Because these Strings are not final constants, that happens lazily on
		 * first use of URL: a change to ADDRESS made before that point is picked up, and one made
		 * after is not seen by URLs already built. ADDRESS ends in a slash and no path starts with
		 * one, so ADDRESS + "Users/AppLogin" yields the base followed directly by Users/AppLogin.
		 * A new path written with a leading slash would produce a double slash.
		 */
		public static String REGISTER = ADDRESS + "Users/UserRegister";//用户注册某些信息
		public static String GetOptions = ADDRESS + "Diagnosis/GetAllDiagnosis";//诊断选项
		public static String USER_LOGIN = ADDRESS + "Users/AppLogin";// 用户登录

		public static String USER_REGISTER = ADDRESS + "Users/AppRegister";// 用户注册

		public static String USER_REGISTER_GETVERIFYCODE = ADDRESS + "Users/GetVerifyCode";// 注册获取验证码

		public static String USER_FINDPWD = ADDRESS + "Users/SetPwdByMobile";// 找回密码

		public static String USER_UPDATE_PWD = ADDRESS + "Users/SetPwdByOldPwd";// 根据旧密码修改密码

		public static String USER_UPDATE_PHOTO = ADDRESS
				+ "Users/UploadUserHead";// 修改用户头像
		
		public static String USER_UPDATE_INFO = ADDRESS
				+ "Users/UpdateUserInfo";// 更新用户信息
		
		public static String USER_GET_INFO = ADDRESS
				+ "Users/GetUserInfoByID";// 获取用户信息
		
		public static String USER_CHECK_APP_UPDATE = ADDRESS
				+ "Users/CheckAppUpdate";// 检查App是否需要更新
		
		public static String USER_GET_REGION_TREE = ADDRESS
				+ "Users/GetRegionTree";// 获取地区
		
		public static String GET_GUIMI = ADDRESS
	            + "GirlFriend/GetGirlFriendHome";
	    
	    public static String GET_GUIMI_TOP_IMAGE = ADDRESS
	            + "Tribe/GetBanners";
	    
	    public static String GET_GUIMI_HOTTRIBE = ADDRESS
	    		+ "Tribe/GetHotTop";
	    
	    public static String GET_GUIMI_HOTLIST = ADDRESS
	    		+ "Tribe/GetHotList";
	    
	    public static String GET_BROTHER_LIST = ADDRESS
	            + "GirlFriend/GetBrotherList";
	    
	    public static String GET_BROTHER_INFO = ADDRESS
	            + "GirlFriend/GetBrotherDetailByID";
	    
		public static String SAVE_RESULT = ADDRESS
				+ "Diagnosis/SaveDiagnosisResult";
		
		public static String DO_ASSESS = ADDRESS
	            + "GirlFriend/DoEvaluation";
	    
	    public static String SEND_MESSAGE = ADDRESS
	            + "GirlFriend/SendMessage";
	    
	    public static String RECV_MESSAGE = ADDRESS
	            + "GirlFriend/GetMessage";
	    
	    public static String GET_ALL_TOPIC = ADDRESS
	    		+ "GirlFriend/GetAllUserTopic";
	    
	    public static String NEW_TOPIC = ADDRESS
	    		+ "GirlFriend/CreateTopic";
	    
	    public static String GET_TOPIC_INFO = ADDRESS
	    		+ "GirlFriend/GetTopicDetailByID";
	    
	    public static String DO_COMMENT = ADDRESS
	            + "GirlFriend/DoComment";

	    public static String DO_CARE = ADDRESS
	            + "GirlFriend/DoCare";
	    
	    public static String MINUSE_SCORE = ADDRESS
	            + "GirlFriend/DeductMsgPoints";
	    
	    public static String GET_ALL_KNOWLEDGE_HOME = ADDRESS
	            + "GirlFriend/GetKnowledgeHome";
	    
	    public static String GET_KNOWLEDGE_LIST_BY_TYPE = ADDRESS
	            + "GirlFriend/GetKnowledgeListByType";
	    
	    public static String GET_KNOWLEDGE_DETAIL_BY_ID = ADDRESS
	            + "GirlFriend/GetKnowledgeDetailByID";
	
		/**
		 * The UserCenter paths from here on pair with the ID codes 401 to 418. USER_CENTER_LOG is
		 * the exception: despite its prefix it uses the Users controller and has code 111.
		 */
		public static String USER_CENTER_GET_USER_HOME = ADDRESS
				+ "UserCenter/GetUserHome";// 获取用户中心首页信息
		
		public static String USER_CENTER_GET_DIAGNOSIS_RESULT = ADDRESS
				+ "UserCenter/GetDiagnosisResultByUser";// 获取用户诊断结果
		
		public static String USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID= ADDRESS
				+ "UserCenter/DelUserDiagnosisByID";// 删除用户诊断结果
		
		public static String USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID = ADDRESS
				+ "UserCenter/GetUserDiagnosisByID";// 获取用户诊断结果详情
		
		public static String USER_CENTER_GET_USER_TOTAL_SCORE = ADDRESS
				+ "UserCenter/GetUserTotalScore";// 获取用户的积分
		
		public static String USER_CENTER_SEND_FEEDBACK = ADDRESS
				+ "UserCenter/SendFeedback";// 发送反馈
		
		public static String USER_CENTER_GET_PERSON_TOPIC = ADDRESS
				+ "UserCenter/GetPersonTopic";// 获取个人话题
		
		public static String USER_CENTER_DEL_PERSON_TOPIC = ADDRESS
				+ "UserCenter/DelPersonTopic";// 删除个人话题
		 
		public static String USER_CENTER_GET_PERSON_COMMENT = ADDRESS
				+ "UserCenter/GetPersonComment";// 获取个人总评
		
		public static String USER_CENTER_DEL_PERSON_COMMENT = ADDRESS
				+ "UserCenter/DelPersonComment";// 删除个人总评
		
		public static String USER_CENTER_GET_PERSON_CARE = ADDRESS
				+ "UserCenter/GetPersonCare";// 获取个人关注
		
		public static String USER_CENTER_DEL_PERSON_CARE = ADDRESS
				+ "UserCenter/DelPersonCare";// 删除个人关注
		
		public static String USER_CENTER_GET_PERSON_MESSAGE = ADDRESS
				+ "UserCenter/GetPersonMessage";// 获取个人消息
		
		public static String USER_CENTER_CHECK_PERSON_MSG = ADDRESS
				+ "UserCenter/CheckPersonMsg";// 检查是否有新消息
		
		public static String USER_CENTER_CHECK_VERSION= ADDRESS
				+ "UserCenter/CheckVersion";// 检查版本号
		
		public static String USER_CENTER_SET_SYSTEM_MSG_ISREAD= ADDRESS
				+ "UserCenter/SetSystemMsgIsRead";// 设置系统消息已经读取
		
		public static String USER_CENTER_DEL_PERSON_MESSAGE= ADDRESS
				+ "UserCenter/DelPersonMessage";// 删除用户消息
		
		public static String USER_CENTER_DEL_PERSON_MESSAGE_BY_ID= ADDRESS
				+ "UserCenter/DelPersonMsgByID";// 根据ID删除用户消息
		
		public static String USER_CENTER_LOG = ADDRESS
				+ "Users/RecordUserLog";// 用户操作记录
		
		public static String IS_REGISTER = ADDRESS
				+"Users/IsRegister";
		
		public static String JOINTRIBE = ADDRESS
				+"Tribe/JoinTribe";//加入部落
		
		public static String TRIBES_MYTRIBES = ADDRESS
				+"Tribe/MyTribes";//我的部落
		
		public static String TRIBES_VISITTRIBE= ADDRESS
				+"Tribe/VisitTribe";//访问部落
		
		public static String TRIBES_EXITTRIBE= ADDRESS
				+"Tribe/ExitTribe";//退出部落
		
		/**
		 * The _2 suffix is part of the server path and is sent exactly as written; the matching ID
		 * constant, TRIBES_MESSAGECOUNT, carries no suffix.
		 */
		public static String TRIBES_MESSAGECOUNT= ADDRESS
				+"Tribe/MessageCount_2";//部落消息数
		
		public static String TRIBES_GETTRIBECATEGORY= ADDRESS
				+"Tribe/GetTribeCategory";//App 获取部落分类
		
		public static String TRIBES_GETTRIBESBYCATEGORY= ADDRESS
				+"Tribe/GetTribesByCategory";//App 获取分类部落
		
		public static String TRIBES_CREATETRIBES= ADDRESS
				+"Tribe/CreateTribe";//App 创建部落
		
		public static String TRIBES_GETMYTRIBEINFO= ADDRESS
				+"Tribe/GetMyTribeInfo";//App 获取我的部落信息
		 
		public static String TRIBES_GETTRIBEBYID= ADDRESS
				+"Tribe/GetTribebyId";//App 根据部落id获取部落信息
 
		public static String TRIBES_GETTOPICBYTRIBEID= ADDRESS
				+"Tribe/GetTopicByTribeId";//App 根据部落信息获取主贴信息
 
		public static String TRIBES_GETTRIBECARD= ADDRESS
				+"Tribe/GetTribeCard";//App 获取部落附近的人
 
		public static String TRIBES_UPDATETRIBE= ADDRESS
				+"Tribe/UpdateTribe";//App 更新部落信息
		/**
		 * 点击banner记录log
		 */
		public static String BANNER_SETBANNERLOG= ADDRESS
				+"Tribe/SetBannerLog";
		/**
		 * 获取帖子详情
		 */
		public static String TRIBES_GETTOPICCOMMENT= ADDRESS
				+"Tribe/GetTopicComment_2";
		
		/**
		 * 贴子详情页用户队列信息设置为已读
		 */
		public static String TRIBES_SETCOMMENTREAD= ADDRESS
				+"Tribe/SetCommentRead";
		
		public static String TRIBES_SETAPPSTATUS= ADDRESS
				+"Tribe/SetAppStatus";//设置应用状态
		
		public static String GIRLFRIEND_GETSPECIALTOPICLIST= ADDRESS
				+"GirlFriend/GetSpecialTopicList";//获取贴子的所有大类
		
		public static String GIRLFRIEND_GETOPICS= ADDRESS
				+"GirlFriend/GeTopics";//根据专题和用户性别获取话题
		
		public static String KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL= ADDRESS
				+"GirlFriend/GetKnowledgeListBySpecial";//根据专题和用户性别获取知识
		
		public static String KNOWLEDGE_GETSELECTTAGS= ADDRESS
				+"GirlFriend/GetSelectTags";//获取所有的标签
		
		public static String KNOWLEDGE_GETKNOWLEDGEBYTAG= ADDRESS
				+"GirlFriend/GetKnowledgeByTag";//根据标签获取知识
		
		public static String GIRLFRIEND_GETUSERCOMMENTBYPAGER= ADDRESS
				+"GirlFriend/GetUserCommentByPager";//根据用户ID获取相关的总评
		
	    public static String GIRLFRIENDCANCELCARE= ADDRESS
	            + "GirlFriend/CancelCare";// 取消关注
		
	    public static String USER_JPUSHLOGIN= ADDRESS
				+"Users/JpushLogin";
	    
	    public static String TRIBE_DELETETOPIC= ADDRESS
				+"Tribe/DeleteTopic";
	    
	    public static String GIRLFRIEND_DELETEUSERCOMMENT= ADDRESS
				+"GirlFriend/DeleteUserComment";
	    
	    /**
	     * Each endpoint is a public static field here plus a constant of the same name in ID. Both
	     * are read directly as HttpParam.URL.NAME or HttpParam.ID.NAME, with no instance needed.
	     */
	    public static String USERREPORT_USERRPOROUTDTO= ADDRESS
				+"UserReport/UserRporOutDto";
	}

	/**
	 * HTTP ID
	 * 
	 */
	public static class ID {
		/**
		 * Unlike URL, every field in ID is static final with a literal int, so each is a
		 * compile-time constant. The compiler copies the value into callers, so changing a code
		 * means recompiling every class that uses it; the constants also work as switch case
		 * labels. Their int type matches the id argument of HttpResponseListener.httpResponse.
		 * Codes group by hundreds: 1xx Users, 2xx Diagnosis, 3xx GirlFriend, while 4xx mixes
		 * UserCenter, Tribe and later additions from other controllers.
		 */
		public final static int REGISTER = 123;// 用户注册某些信息
		public static final int GetOptions = 201;// 诊断项
		/**
		 * 437 sits out of order here but fills the gap between TRIBES_UPDATETRIBE at 436 and
		 * TRIBES_GETTOPICCOMMENT at 438.
		 */
		public static final int BANNER_SETBANNERLOG = 437;//点击banner记录log
		/**
		 * The Diagnosis codes are 201 and 203; 202 is unused.
		 */
		public static final int SAVE_RESULT = 203;// 诊断结果
		

		public final static int USER_LOGIN = 101;// 用户登录

		public final static int USER_REGISTER = 102;// 用户注册

		public final static int USER_REGISTER_GETVERIFYCODE = 103;// 用户注册验证码

		public final static int USER_FINDPWD = 104;// 用户忘记密码

		public final static int USER_UPDATE_PWD = 105;// 用户修改密码

		public final static int USER_UPDATE_PHOTO = 106;// 用户修改头像
		
		public final static int USER_UPDATE_INFO = 107;// 用户修改信息
		
		public final static int USER_GET_INFO = 108;// 获取用户信息
		
		public final static int USER_CHECK_APP_UPDATE = 109;// 检查更新
		
		/**
		 * 111 is declared before 110. Order in the class has no effect; only the values must stay
		 * distinct.
		 */
		public final static int USER_CENTER_LOG = 111;// 用户操作记录
		
		
		public final static int USER_GET_REGION_TREE = 110;// 获取地区
		
		public final static int GET_GUIMI = 301;//女王闺房
		
		public final static int GET_GUIMI_HOTTRIBE = 422;//热门部落
		
		public final static int GET_GUIMI_HOTLIST = 423;//热门部落列表
		
		public final static int GET_GUIMI_TOP_IMAGE = 421;//女王闺房顶部图片
		
		public final static int GET_BROTHER_LIST = 302;//更多好闺蜜列表
		
		public final static int GET_BROTHER_INFO = 303;//好闺蜜详情
		
		public final static int DO_ASSESS = 304;//好闺蜜评价
		
		public final static int SEND_MESSAGE = 305;//发送消息
		
		public final static int RECV_MESSAGE = 306;//获取短信
		
		public final static int GET_ALL_TOPIC = 307;//查看全部热门话题
		
		public final static int NEW_TOPIC = 308;//新话题
		
		public final static int GET_TOPIC_INFO = 309;//获取话题详情
		
		public final static int DO_COMMENT = 310;//回复好闺蜜
		
		public final static int DO_CARE = 311;//好闺蜜关注
		
		/**
		 * 315 appears before 312 to 314 in the source, yet the 3xx run from 301 to 315 has no
		 * gaps.
		 */
		public final static int MINUSE_SCORE = 315;//好闺蜜消费积分
		
		public final static int GET_ALL_KNOWLEDGE_HOME = 312;//获取所有知识首页
		
		public final static int GET_KNOWLEDGE_LIST_BY_TYPE = 313;//获取知识列表
		
		public final static int GET_KNOWLEDGE_DETAIL_BY_ID = 314;//获取知识详情
		
		/**
		 * 420 belongs to a Users path but is numbered in the 4xx range. 419, between the user
		 * center block and this code, is left unused.
		 */
		public final static int IS_REGISTER = 420;
		
		public final static int JOINTRIBE = 424;//加入部落
			 
		public final static int TRIBES_MYTRIBES = 425;//我的部落
		
		public final static int TRIBES_VISITTRIBE = 426;//访问部落
		
		public static final int TRIBES_EXITTRIBE =427;//退出部落
		
		public static final int TRIBES_MESSAGECOUNT =428;//获取用户所在的所有部落中是否包含有未读消息。
		 
		public final static int TRIBES_GETTRIBECATEGORY = 429;//App 获取部落分类
		
		public final static int TRIBES_GETTRIBESBYCATEGORY= 430;//App 获取分类部落
		
		public final static int TRIBES_CREATETRIBES = 431;//App 创建部落
		
		public static final int TRIBES_GETMYTRIBEINFO =432;//App 获取我的部落信息
		
		public static final int TRIBES_GETTRIBEBYID =433;//App 根据部落id获取部落信息
		public static final int TRIBES_GETTOPICBYTRIBEID =434;//App 根据部落id获取帖子主贴信息

		public static final int TRIBES_GETTRIBECARD =435;//App 获取部落附近的人

		public static final int TRIBES_UPDATETRIBE =436;//App 更新部落信息
		 
		public static final int TRIBES_GETTOPICCOMMENT =438;//获取帖子详情
		
		public static final int TRIBES_SETCOMMENTREAD= 439;//贴子详情页用户队列信息设置为已读
		
		public static final int TRIBES_SETAPPSTATUS = 440;//设置应用状态
		
		//更多好闺蜜
		public static final int GIRLFRIEND_GETSPECIALTOPICLIST= 441;//获取更多好闺蜜的所有大类
		
		public static final int GIRLFRIEND_GETOPICS= 442;//根据专题和用户性别获取话题
		
		public static final int KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL= 443;//根据专题和用户性别获取知识
		
		public static final int KNOWLEDGE_GETSELECTTAGS= 444;//获取所有的标签
		
		public static final int KNOWLEDGE_GETKNOWLEDGEBYTAG= 445;//根据标签获取知识

		public static final int GIRLFRIEND_GETUSERCOMMENTBYPAGER= 446;//根据用户ID获取相关的总评
		
		public static final int GIRLFRIENDCANCELCARE= 447;//取消关注
		
		public static final int USER_JPUSHLOGIN= 448;//用户登录添加JpushID
		
		public static final int TRIBE_DELETETOPIC= 449;//App删除贴子接口
		
		public static final int GIRLFRIEND_DELETEUSERCOMMENT= 450;//App删除总评接口
		
		/**
		 * 451 is the highest code. Every value in ID is distinct, so a new code must avoid all of
		 * them, for example by taking 452 or one of the unused 202 or 419. A duplicate would make
		 * two requests indistinguishable to a listener that switches on id.
		 */
		public static final int USERREPORT_USERRPOROUTDTO= 451;//User Report
		
		// 个人中心
		public final static int USER_CENTER_GET_USER_HOME = 401;//用户中心首页信息
		
		public final static int USER_CENTER_GET_DIAGNOSIS_RESULT = 402;//获取用户诊断结果
		
		public final static int USER_CENTER_DELETE_DIAGNOSIS_RESULT_BY_ID = 403;//删除用户诊断结果
		
		public final static int USER_CENTER_GET_DIAGNOSIS_RESULT_BY_ID = 404;//获取用户诊断结果详情
		
		public final static int USER_CENTER_GET_USER_TOTAL_SCORE = 405;//获取用户的总积分
		
		public final static int USER_CENTER_SEND_FEEDBACK = 406;//发送反馈
		
		public final static int USER_CENTER_GET_PERSON_TOPIC = 407;//获取个人话题
		
		public final static int USER_CENTER_DEL_PERSON_TOPIC = 408;//删除个人话题
		
		public final static int USER_CENTER_GET_PERSON_COMMENT = 409;//获取个人总评
		
		public final static int USER_CENTER_DEL_PERSON_COMMENT = 410;//删除个人总评
		
		public final static int USER_CENTER_GET_PERSON_CARE= 411;//获取个人关注
		
		public final static int USER_CENTER_DEL_PERSON_CARE= 412;//删除个人关注
		
		public final static int USER_CENTER_GET_PERSON_MESSAGE= 413;//获取个人消息
		
		public final static int USER_CENTER_CHECK_PERSON_MSG= 414;//检查是否有新消息
		
		public final static int USER_CENTER_CHECK_VERSION= 415;//检查版本
		
		public final static int USER_CENTER_SET_SYSTEM_MSG_ISREAD= 416;//设置系统消息已经读取
		
		public final static int USER_CENTER_DEL_PERSON_MESSAGE= 417;//删除用户消息
		
		/**
		 * Closes the user center run from 401 to 418, declared in order with no gaps.
		 */
		public final static int USER_CENTER_DEL_PERSON_MESSAGE_BY_ID= 418;//根据ID删除用户消息
		
	}
}
