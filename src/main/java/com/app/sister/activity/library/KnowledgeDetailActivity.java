/*
 * Shows one knowledge article whose ID comes from the launching intent. A detail request started
 * in initData returns data that fills a header view (title, date, care count, care icon, comment
 * count and a WebView loading the article URL), and its comment list backs the list adapter.
 * Clicks on the like row, the collection button, the title share button and the send button start
 * care, cancel-care, share and comment actions. Every HTTP reply arrives in httpResponse, switched
 * on the request id. Successful comment, care and cancel replies each fetch the detail again, so
 * the screen is redrawn from the server's data rather than patched locally.
 */
package com.app.sister.activity.library;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.adapter.library.MyCommentAdapter;
import com.app.sister.bean.library.JsonKnowledgeDetail;
import com.app.sister.bean.library.JsonUserComment;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ShareUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the title share button and the send button, and as the HTTP
 * listener for every request it starts, so all replies come back through one method.
 */
public class KnowledgeDetailActivity extends BaseActivity implements OnClickListener, HttpResponseListener {
	private KnowledgeDetailActivity mContext;
	private Button button_detail_share, button_collection;
	private LinearLayout linear_librarydetailcommon;
	/**
	 * Tracks whether the share/collection panel is visible; a touch or either panel button hides
	 * the panel and clears this flag.
	 */
	private boolean isShowDetailCommon = false;
	private Button button_send;
	private ListView listView_comments;
	private EditText editText_content;
	private BaseAdapter myAdapter;
	private View footerView;

	public String LOGTAG = KnowledgeDetailActivity.class.getSimpleName();
	/**
	 * Starts as an empty detail so the share and care handlers can read it before the first fetch
	 * returns; it is replaced only by a reply that parses to a non-null object.
	 */
	private JsonKnowledgeDetail knowledgeDetail = new JsonKnowledgeDetail();
	private TextView textView_knowledge_title, textView_knowledge_time,
			textView_care_count;
	private WebView webView_library_detail;
	/**
	 * Backing list of the comment adapter; it is cleared and refilled in place on each detail
	 * reply, so the adapter keeps the same list reference.
	 */
	private List<JsonUserComment> lisComment = new ArrayList<JsonUserComment>();
	private LinearLayout linear_like;
	/**
	 * Set while a comment request is pending and cleared when its reply arrives, whatever the
	 * outcome; while set, further send clicks do nothing.
	 */
	private boolean isCommentContentClick = false;
	private ImageView img_care;
	private String KnowledgeID;
	/**
	 * Set while a care request is pending and cleared by the DO_CARE reply, so repeated taps send
	 * only one care request.
	 */
	private boolean isCommonDoCare = false;
	private TextView textview_libray_detailMessage;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only receives touches that no child view consumed, so a tap on such an area
		// hides the panel.
		if (isShowDetailCommon) {
			linear_librarydetailcommon.setVisibility(View.GONE);
			isShowDetailCommon = !isShowDetailCommon;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_knowledge_library_detail_part2);

		button_detail_share = (Button) findViewById(R.id.button_detail_share);
		button_detail_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isShowDetailCommon = false;
				linear_librarydetailcommon.setVisibility(View.GONE);
				ShareUtil.showShare(mContext, knowledgeDetail.getTitle(),
						knowledgeDetail.getTitleIcon(),
						knowledgeDetail.getTitle(), knowledgeDetail.getShowUrl(), 1);
				excuteLogHttp(16);
			}
		});

		button_collection = (Button) findViewById(R.id.button_collection);
		button_collection.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isShowDetailCommon = false;
				linear_librarydetailcommon.setVisibility(View.GONE);
				// 进行关心操作（已关心时取消）
				LogUtil.i(LOGTAG, "进行关心操作");
				if (Util.isFastDoubleClick()) {
					return;
				}
				if (!SisterApplication.getInstance().isLogin) {
					LogUtil.i(LOGTAG, "当前用户未登录，无法进行关心操作");
					ToastUtil.showShotToast("当前用户未登录，无法进行关心操作");
				} else {
					LogUtil.i(LOGTAG, "当前用户已登录，进行关心操作");
					// An isCare value of 0 means not cared, so a care request of type 1 is sent;
					// any other value takes the cancel path, which clears the pending flag and
					// sends cancelDoCareHttp.
					if (knowledgeDetail != null
							&& knowledgeDetail.getIsCare() == 0) {
						if (Util.isFastDoubleClick()) {
							return;
						}
						if (!isCommonDoCare) {
							isCommonDoCare = true;
							NetWorkCommon.GirlFriendCommon.doCareHttp(
									knowledgeDetail.getKnowledgeID(), 1,
									KnowledgeDetailActivity.this);
						}
					} else {
						isCommonDoCare = false;
						NetWorkCommon.GirlFriendCommon
								.cancelDoCareHttp(knowledgeDetail
										.getKnowledgeID(),
										KnowledgeDetailActivity.this);
					}
				}
			}
		});

		listView_comments = (ListView) findViewById(R.id.listView_comments);
		// 评论输入
		editText_content = (EditText) findViewById(R.id.editText_content);
		linear_librarydetailcommon = (LinearLayout) findViewById(R.id.linear_librarydetailcommon);
		button_send = (Button) findViewById(R.id.button_send);

		// The article part is inflated on its own and added as the list header, so the WebView,
		// title and care row scroll together with the comments.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_knowledge_library_detail_part1, null);
		webView_library_detail = (WebView) headerView
				.findViewById(R.id.webView_library_detail);
		textView_knowledge_title = (TextView) headerView
				.findViewById(R.id.textView_knowledge_title);
		textView_knowledge_time = (TextView) headerView
				.findViewById(R.id.textView_knowledge_time);
		textView_care_count = (TextView) headerView
				.findViewById(R.id.textView_care_count);
		linear_like = (LinearLayout) headerView.findViewById(R.id.linear_like);
		// Unlike the collection button, this handler never cancels a care; when the article is
		// already cared it only shows a toast.
		linear_like.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 进行关心操作
				LogUtil.i(LOGTAG, "进行关心操作");
				if (Util.isFastDoubleClick()) {
					return;
				}
				if (!SisterApplication.getInstance().isLogin) {
					LogUtil.i(LOGTAG, "当前用户未登录，无法进行关心操作");
					ToastUtil.showShotToast("当前用户未登录，无法进行关心操作");
				} else {
					LogUtil.i(LOGTAG, "当前用户已登录，进行关心操作");
					if (knowledgeDetail != null
							&& knowledgeDetail.getIsCare() == 0) {
						if (Util.isFastDoubleClick()) {
							return;
						}
						if (!isCommonDoCare) {
							isCommonDoCare = true;
							NetWorkCommon.GirlFriendCommon.doCareHttp(
									knowledgeDetail.getKnowledgeID(), 1,
									KnowledgeDetailActivity.this);
						}
					} else {
						ToastUtil.showShotToast("您已关心过啦");
					}
				}
			}
		});
		img_care = (ImageView) headerView.findViewById(R.id.img_care);
		textview_libray_detailMessage = (TextView) headerView.findViewById(R.id.textview_libray_detailMessage);
		// The header is added before setAdapter below, which older ListView versions require.
		listView_comments.addHeaderView(headerView);
		button_send.setOnClickListener(mContext);

		WebSettings webSettings = webView_library_detail.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadWithOverviewMode(true);
		webView_library_detail.setWebViewClient(new CustomWebViewClient());
		myAdapter = new MyCommentAdapter(lisComment, mContext);
		listView_comments.setAdapter(myAdapter);
		// The empty-comments footer is only inflated here; httpResponse decides whether it is
		// attached.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.bottom_comment, null);
	}

	@Override
	protected void initData() {
		// This ID is reused for every later fetch and for the draft key below.
		KnowledgeID = mContext.getIntent().getStringExtra("KnowledgeID");

		// 获取知识库详情
		NetWorkCommon.TribeCommon.findKnowledgeDetailByID(KnowledgeID, this);
		// The draft comment is saved under a key suffixed with the article ID, e.g. ID 42 gives
		// temp_comment_library42, so each article keeps its own unsent text; a saved draft is
		// restored with the cursor placed at its end.
		editText_content.addTextChangedListener(AppConfig.getTextWatcher(
				mContext, "temp_comment_library" + KnowledgeID));
		String str_temp_comment = AppConfig.getAppConfig(mContext).get(
				 "temp_comment_library"+ KnowledgeID);
		if (!StringUtil.isEmpty(str_temp_comment)) {
			editText_content.setText(str_temp_comment);
			editText_content.setSelection(str_temp_comment.length());
		}
	}

	public void initTitleView() {
		setTitleText("文章");
		setLeftDefault();
		// The right button's clicks come to this activity's onClick, which handles them as the
		// btn_right2 share case.
		setRightButton2("", R.drawable.share, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right2:
			LogUtil.i(LOGTAG, "进行分享");
			if (Util.isFastDoubleClick()) {
				return;
			}
			ShareUtil.showShare(mContext, knowledgeDetail.getTitle(),
					knowledgeDetail.getTitleIcon(), knowledgeDetail.getTitle(),
					knowledgeDetail.getShowUrl(), 1);
			excuteLogHttp(16);
			break;
		case R.id.button_send:
			LogUtil.i(LOGTAG, "进行评论操作");
			if (Util.isFastDoubleClick()) {
				return;
			}
			String str_comment_content = editText_content.getText().toString();
			// Empty text stops here with a toast; otherwise the keyboard is hidden first, and a
			// guest is sent to LoginActivity with the typed text still in the field.
			if (StringUtil.isEmpty(str_comment_content)) {
				ToastUtil.showShotToast("请输入评论内容");
				break;
			} else {
				hideSoftKeyboard();
				if (!SisterApplication.getInstance().isLogin) {
					LogUtil.i(LOGTAG, "当前用户未登录，无法进行评论操作");
					ActivityUtil.startActivity(mContext, LoginActivity.class);
				} else {
					// While a comment request is pending the click does nothing.
					if (isCommentContentClick) {
					} else {
						isCommentContentClick = true;
						LogUtil.i(LOGTAG, "当前用户已登录，进行评论操作");
						NetWorkCommon.GirlFriendCommon.doComment(
								knowledgeDetail.getKnowledgeID(), 1,
								str_comment_content, this);
					}
				}
				break;
			}
		}
	}

	public class CustomWebViewClient extends WebViewClient {
		/**
		 * Loading every followed link in the same WebView and returning true keeps navigation
		 * inside the header instead of handing the URL to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.i(LOGTAG, "onPageStarted called...");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogUtil.i(LOGTAG, "onReceivedError called...");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.i(LOGTAG, "onPageFinished called...");
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Each case first clears its pending flag where it has one, then checks code; on failure the
	 * server message is shown as a toast.
	 */
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.DO_COMMENT:
			isCommentContentClick = false;
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "知识库评论成功，结果为：" + data);
				ToastUtil.showShotToast("评论成功");
				editText_content.setText("");
				hideSoftKeyboard();
				// Fetching the detail again refreshes the comment list and the comment count in
				// the header.
				NetWorkCommon.TribeCommon.findKnowledgeDetailByID(KnowledgeID, this);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
			
		case HttpParam.ID.GET_KNOWLEDGE_DETAIL_BY_ID:
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "知识库内容详情获取成功，结果为：" + data);
				JsonKnowledgeDetail detail = JsonUtil.json2Entity(data,
						JsonKnowledgeDetail.class);
				// A reply that does not parse keeps the previous detail, and the comment list
				// below is then refilled from that previous detail.
				if (detail != null) {
					knowledgeDetail = detail;
					ViewUtil.bindView(textView_knowledge_title,
							knowledgeDetail.getTitle());
					ViewUtil.bindView(textView_knowledge_time,
							knowledgeDetail.getCreatedDate());
					textView_care_count.setText(knowledgeDetail.getCareCount()
							+ "");

					if (knowledgeDetail.getIsCare() == 1) {
						img_care.setImageResource(R.drawable.care_down);
					} else {
						img_care.setImageResource(R.drawable.care);
					}
					if (!StringUtil.isEmpty(knowledgeDetail.getShowUrl())) {
						webView_library_detail.loadUrl(knowledgeDetail
								.getShowUrl());
					}
					// For example, a count of 5 shows as （5） with full-width parentheses.
					textview_libray_detailMessage.setText("（" + knowledgeDetail.getCommentCount() + "）");
					
					if (knowledgeDetail.getIsCare() == 1) {
						button_collection
								.setText(R.string.library_knowledge_common_cancel);
					} else {
						button_collection
								.setText(R.string.library_knowledge_commoncollection);
					}
				}
				lisComment.clear();
				if (knowledgeDetail.getLisComment() != null) {
					lisComment.addAll(knowledgeDetail.getLisComment());
				}
				myAdapter.notifyDataSetChanged();
				// With comments the footer is removed; with none it is added only when the list
				// has no footer yet, so repeated empty replies do not stack footers. For example,
				// empty, then 3 comments, then empty gives add, remove, add.
				if (lisComment.size() > 0) {
					listView_comments.removeFooterView(footerView);
				} else if (listView_comments.getFooterViewsCount() == 0) {
					// 只添加一次空评论提示
					listView_comments.addFooterView(footerView);
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.DO_CARE:
			isCommonDoCare = false;
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "知识库关心成功，结果为：" + data);
				// No local state changes here; the fetch below brings the new isCare value, which
				// sets the icon and the button text.
				ToastUtil.showShotToast("收藏成功");
				NetWorkCommon.TribeCommon.findKnowledgeDetailByID(KnowledgeID, this);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;

		case HttpParam.ID.GIRLFRIENDCANCELCARE:
			if (code == HttpParam.RESPON_SUCCESS) {
				// The button text is reset at once; the fetch below then sets it again from the
				// new isCare value.
				button_collection
						.setText(R.string.library_knowledge_commoncollection);
				ToastUtil.showShotToast("已取消收藏");
				// A new fetch refreshes the care state, the icon and the count.
				NetWorkCommon.TribeCommon.findKnowledgeDetailByID(KnowledgeID, this);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.USERREPORT_USERRPOROUTDTO:
			// This reply only shows a toast, with a fixed thank-you on success or the server
			// message otherwise.
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("感谢您的举报，我们会尽快处理。");
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		default:
			break;
		}
	}
}
