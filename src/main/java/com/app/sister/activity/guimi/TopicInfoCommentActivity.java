/*
 * Shows the paged first-level comments of one topic and lets the user post a comment or reply to a
 * floor from a bottom input box. initView reads the topic id, the row to scroll to and the start
 * page from the intent, then wires the list, the button, the keyboard watcher and the input box.
 * initData builds the adapter and requests the start page. Every request answers through
 * httpResponse, which uses the request id to merge a page into commentList or to finish a post.
 * Unsent text is kept in userInputComment for a top-level comment and in replyTempList for each
 * floor reply, and handlerKeyboard saves and restores it when the keyboard hides.
 */
package com.app.sister.activity.guimi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.guimi.TopicInfoCommentAdapter;
import com.app.sister.bean.guimi.Comment;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.control.SoftKeyboard;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类描述：桃花贴一级评论页（TopicInfoActivity的更多评论）
 */
public class TopicInfoCommentActivity extends BaseActivity implements
		HttpResponseListener {
	/**
	 * Message code that stops the list's refresh header or footer without sending a request.
	 */
	protected static final int CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER = 0;
	private PullToRefreshListView listView_comment;
	private TopicInfoCommentActivity mContext;
	// 评论列表
	private List<Comment> commentList = new ArrayList<Comment>();
	/**
	 * Failed page loads are toasted only while this is set.
	 */
	private boolean isFirst = true;
	/**
	 * Last loaded page; pull-up asks for the page after it, and after a successful post, the tail
	 * page is reloaded from it.
	 */
	private int pageIndex = 1;
	// 已加载的第一页，下拉时加载它的前一页
	private int firstPageIndex = 1;
	/**
	 * Set from the server's last-page flag; when true, pull-up asks for nothing and a successful
	 * post reloads the tail page.
	 */
	private boolean islast = false;
	/**
	 * When true the next page result replaces the list and resets pageIndex to firstPageIndex;
	 * when false it is merged in.
	 */
	private boolean isRefresh = true;
	private String topicID;
	private Button b_public;
	// 判断提交的时候，刷新滑动到的页面
	private int selectedRow = 0;
	/**
	 * Makes the scroll to selectedRow happen only once, on the first page result that asks for it.
	 */
	private boolean isSelectedRow = false;
	// 评论列表适配器
	TopicInfoCommentAdapter adapter;
	/**
	 * 1 makes the button go back, 2 makes it send the typed text.
	 */
	private int button_comment_type = 1;
	/**
	 * Blocks a second post until the DO_COMMENT answer arrives.
	 */
	private boolean isPostComment = false;
	// 评论输入时候的父类ID
	private String replyCommentID = "";

	private RelativeLayout relative_main;
	// 软键盘监听
	private SoftKeyboard softKeyboard;
	private LinearLayout linear_commentlist;
	private EditText e_comment;
	/**
	 * 1 while typing a top-level comment, 2 while replying to a floor; decides where the text is
	 * saved when the keyboard hides.
	 */
	private int showKeyboardType = 1;
	/**
	 * Unsent top-level comment, put back in the box after a reply box closes.
	 */
	private String userInputComment = "";
	// 楼层回复临时对象
	private Map<String, String> replyTempList = new HashMap<String, String>();

	/**
	 * 关闭软键盘的Hander
	 */
	public Handler handlerKeyboard = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 1 is sent by the keyboard-hide callback, so the input panel is reset and unsent
			// text saved.
			switch (msg.what) {
			case 1:
				linear_commentlist.setVisibility(View.GONE);
				e_comment.clearFocus();
				b_public.setText(R.string.tribe_topic_original);
				e_comment.setHint(R.string.topic_edittext_comment_hint);
				// A reply's text is stored under its comment id and the top-level draft is
				// restored, so switching floors does not lose either text.
				if (showKeyboardType == 1) {
					userInputComment = e_comment.getText().toString();
				} else {
					// 如果有这个key就先删除 再添加进去
					if (replyTempList.containsKey(replyCommentID)) {
						replyTempList.remove(replyCommentID);
					}
					replyTempList.put(replyCommentID, e_comment.getText()
							.toString());
					e_comment.setText(userInputComment);
				}
				// Clears the reply target, so the next focus on the box starts a top-level
				// comment.
				replyCommentID = "";
				break;

			default:
				break;
			}
		}
	};

	/**
	 * UI更新 Handler
	 */
	@SuppressLint({ "HandlerLeak", "HandlerLeak" })
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER:
				listView_comment.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the keyboard callback, so it no longer posts to this page's handler once the
		// page is gone.
		softKeyboard.unRegisterSoftKeyboardCallback();
	}

	@Override
	protected void initView() {
		addContent(R.layout.activity_topicinfocomment);
		initTitleView();
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			topicID = bundle.getString("id");
			// Both extras must hold integer strings, or parseInt throws and the page fails to
			// open.
			selectedRow = Integer.parseInt(bundle.getString("selectedRows"));
			pageIndex = Integer.parseInt(bundle.getString("pageIndex"));
		}

		listView_comment = (PullToRefreshListView) findViewById(R.id.listView_comment);
		// Enables both pull-down (earlier page or reload) and pull-up (next page).
		listView_comment.setMode(PullToRefreshBase.Mode.BOTH);
		listView_comment
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LogUtil.i(LOGTAG, "下拉刷新");
						System.out.println("pagiendex" + (pageIndex));
						isFirst = true;
						// When page 1 is shown first, a pull-down reloads that page and replaces the
						// list. Otherwise it puts the page before the first shown one on top.
						if (firstPageIndex == 1) {
							isRefresh = true;
						} else {
							isRefresh = false;
							firstPageIndex--;
						}
						// A selectedRow of 1 makes httpResponse put the result at the top.
						selectedRow = 1;
						NetWorkCommon.GirlFriendCommon.pagerComment(topicID,
								firstPageIndex, TopicInfoCommentActivity.this);
					}

					// 上拉加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LogUtil.i(LOGTAG, "上拉加载更多");
						// The next page is asked for only while the last page is not shown;
						// otherwise the footer is closed at once.
						isRefresh = false;
						// 判断是否是最后一页
						if (islast == false) {
							pageIndex++;
							// A selectedRow of 2 makes httpResponse append the result.
							selectedRow = 2;
							NetWorkCommon.GirlFriendCommon.pagerComment(
									topicID, pageIndex,
									TopicInfoCommentActivity.this);
						} else {
							handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
						}
					}
				});

		b_public = (Button) findViewById(R.id.b_public);
		b_public.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Util.isFastDoubleClick()) {
					// Util.isFastDoubleClick filters repeated taps before this branch runs.
					if (button_comment_type == 1) {
						// 返回：桃花贴消息进入时打开详情页，否则关闭当前页
						if (SisterApplication.getInstance().isTribeMessageCome) {
							ActivityUtil.startActivity(mContext,
									TopicInfoActivity.class, "id", topicID);
						} else {
							finish();
						}
					} else {
						String text = e_comment.getText().toString();
						if (!StringUtil.isAllSpace(text)
								&& !(text.length() == 0)) {
							// Text that is empty or only spaces never reaches this point.
							if (isPostComment == false) {
								isPostComment = true;
								doCommentHttp(text);
							}

						} else {
							ToastUtil.showShotToast("请输入评论内容");
						}
					}
				}
			}
		});

		linear_commentlist = (LinearLayout) findViewById(R.id.linear_commentlist);
		linear_commentlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping outside the input hides the overlay and the keyboard; the hide callback
				// then saves the text.
				linear_commentlist.setVisibility(View.GONE);
				softKeyboard.closeSoftKeyboard();
			}
		});

		relative_main = (RelativeLayout) findViewById(R.id.relative_main);
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		// The watcher reports keyboard show and hide for relative_main to the callback below.
		softKeyboard = new SoftKeyboard(relative_main, im);
		softKeyboard
				.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
					@Override
					public void onSoftKeyboardHide() {
						handlerKeyboard.sendEmptyMessage(1);
					}

					@Override
					public void onSoftKeyboardShow() {
						System.out.println("13");
					}
				});
		e_comment = (EditText) findViewById(R.id.e_comment);
		// The keyboard is opened explicitly through softKeyboard in the focus listener, not by the
		// box itself.
		SisterCommon.disableShowSoftInput(e_comment);
		e_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("hasFocus" + hasFocus);
				if (hasFocus) {
					linear_commentlist.setVisibility(View.VISIBLE);
					// Focus starts a top-level comment unless replyCommentID already names a
					// floor, which only changes the button text here.
					showKeyboardType = 1;
					button_comment_type = 2;
					if (StringUtil.isEmpty(replyCommentID)) {
						b_public.setText(R.string.tribe_topic_button_comment);
					} else {
						b_public.setText(R.string.guimi_topic_commentbutton);
					}
					softKeyboard.openSoftKeyboard();
				}
			}
		});

	}

	/**
	 * 点击的时候软键盘改动
	 * 
	 * @param replyComment
	 */
	public void showEditComment(Comment replyComment) {
		b_public.setText(R.string.guimi_topic_commentbutton);
		linear_commentlist.setVisibility(View.VISIBLE);
		// Set before requestFocus, so the focus listener picks the reply button text.
		replyCommentID = replyComment.getCommentId();
		e_comment.requestFocus();
		e_comment.setHint("回复" + replyComment.getFloor() + "楼：");

		button_comment_type = 2;
		// Set after requestFocus, because the focus listener it may trigger sets the type back to
		// 1.
		showKeyboardType = 2;
		if (replyTempList.containsKey(replyCommentID)) {
			e_comment.setText(replyTempList.get(replyCommentID));
		} else {
			e_comment.setText("");
		}
		softKeyboard.openSoftKeyboard();
	}

	// ======================评论接口===========================
	public void doCommentHttp(String text) {
		linear_commentlist.setVisibility(View.GONE);
		// Parameters are built while replyCommentID still holds the reply target; an empty
		// ParentId posts a top-level comment.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("ParentId", replyCommentID));
		paramList.add(new BasicNameValuePair("Content", text));
		paramList.add(new BasicNameValuePair("RelationID", topicID));
		paramList.add(new BasicNameValuePair("CommentType", "0"));
		e_comment.setHint(R.string.topic_edittext_comment_hint);
		// After a top-level post the draft and reply target are cleared; after a reply only that
		// floor's saved text is dropped.
		if (b_public.getText().equals("评论")) {
			replyCommentID = "";
			userInputComment = "";
		} else {
			replyTempList.remove(replyCommentID);
		}
		b_public.setText(R.string.tribe_topic_button_comment);
		e_comment.setText(userInputComment);
		// Set before closing the keyboard, so the hide callback saves the restored box text as the
		// top-level draft.
		showKeyboardType = 1;

		HttpHelper.send(HttpParam.URL.DO_COMMENT, paramList, this, HttpParam.ID.DO_COMMENT, true);
		softKeyboard.closeSoftKeyboard();
	}

	// ==================标题===============
	/**
	 * 初始化标题
	 */

	private void initTitleView() {
		setTitleText("更多评论");
		setLeftDefault();
	}

	@Override
	protected void initData() {
		// 初始化Adapter
		adapter = new TopicInfoCommentAdapter(commentList, mContext);
		listView_comment.setAdapter(adapter);
		isRefresh = true;
		// The entry page is both the first and the last loaded page, so pull-down and pull-up step
		// away from it.
		firstPageIndex = pageIndex;
		NetWorkCommon.GirlFriendCommon.pagerComment(topicID, pageIndex, this);
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.GIRLFRIEND_GETUSERCOMMENTBYPAGER:
			// 评论列表
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					System.out.println(data);
					List<Comment> tempCommentList = JsonUtil.json2Entity(data,
							new TypeToken<List<Comment>>() {
							});
					// 全局清除
					if (isRefresh) {
						commentList.clear();
						// After a reload, the single page shown is firstPageIndex, so pageIndex
						// matches it again.
						pageIndex = firstPageIndex;
					}
					// 加载刷新
					if (selectedRow == 1) {
						// A pull-down to page 3 while pages 4–5 are shown puts page 3's items
						// before them.
						commentList.addAll(0, tempCommentList);
					} else {
						commentList.addAll(tempCommentList);
					}
					adapter.notifyDataSetChanged();
					// The last-page flag drives both pull-up and the reload after a post. A page
					// put on top does not change it.
					if (isRefresh || selectedRow != 1) {
						this.islast = islast;
					}
					// A selectedRow of 0 from the intent means no scroll.
					if (isSelectedRow || selectedRow == 0) {

						// 已定位过或无需定位
					} else {
						isSelectedRow = true;
						ListView mListView = listView_comment
								.getRefreshableView();
						mListView.setSelection(selectedRow);
					}
				} catch (Exception e) {
				}
			} else {
				if (isFirst) {
					ToastUtil.showShotToast(message);
				}
				// 加载出错的时候，就把页码退回
				if (!isRefresh && selectedRow == 1) {
					// A failed pull-down for page 3 sets firstPageIndex back to 4, so the next
					// pull-down asks for page 3 again.
					firstPageIndex++;
				} else if (!isRefresh && pageIndex > 1) {
					// A failed pull-up for page 5 sets pageIndex back to 4.
					pageIndex--;
				}
			}
			// Runs for success and failure, so the spinner always stops.
			listView_comment.onRefreshComplete();
			break;
		case HttpParam.ID.DO_COMMENT:
			// 提交评论
			isPostComment = false;
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast(message);
				button_comment_type = 1;
				b_public.setText(R.string.tribe_topic_original);
				// A reload happens only when the tail is shown; otherwise the new comment appears
				// once the user pulls up to the last page.
				if (this.islast) {
					// Pages are treated as 20 items: with 40 shown, the new comment starts a new
					// page, so pageIndex moves on to it.
					if (commentList.size() % 20 == 0) {
						pageIndex++;
					} else {
						// With 45 shown, the 5 items of the partial tail page are removed and that
						// page is reloaded with the new comment.
						int pageLastCount = commentList.size() % 20;
						for (int i = 0; i < pageLastCount; i++) {
							commentList.remove(commentList.size() - 1);
						}
					}
					isRefresh = false;
					// The reloaded tail page is appended after the remaining items.
					selectedRow = 2;
					NetWorkCommon.GirlFriendCommon.pagerComment(topicID,
							pageIndex, this);
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				button_comment_type = 1;
				// This response code sends the user to log in instead of showing the message.
				goLogin();
			} else {
				button_comment_type = 1;
				ToastUtil.showShotToast(message);
			}
			break;
		default:
			break;
		}
	}
}
