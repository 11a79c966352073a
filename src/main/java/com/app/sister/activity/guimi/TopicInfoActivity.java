/*
 * Shows one topic with its images and care state above a comment list that loads 20 comments per
 * page when pulled up from the end. The topic id from the "id" extra drives every request. All
 * answers come back to httpResponse, which switches on request id and updates topic, commentList
 * or the counts. pageIndex and islast track paging, while replyCommentID and isPostComment track
 * the comment being sent. After a new comment is posted, the last page is fetched again so the
 * comment shows up without reloading earlier pages.
 */
package com.app.sister.activity.guimi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.adapter.guimi.CommentAdapter;
import com.app.sister.bean.guimi.Comment;
import com.app.sister.bean.guimi.Topic;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 话题详情：话题内容、图片、关注，下面是分页的评论（每页20条），底部可评论或回复楼层。
 * 自己的话题可删除，别人的可举报。
 */
public class TopicInfoActivity extends BaseActivity implements HttpResponseListener {
	private TopicInfoActivity mContext;
	private String topicID;
	private Topic topic;
	private PullToRefreshListView listView_comment;
	private List<Comment> commentList = new ArrayList<Comment>();
	private CommentAdapter adapter;
	/**
	 * 1-based page of the latest comments request. It is raised before each next-page request and
	 * lowered back if that request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Copied from the server's answer on every page response; once it is true, pulling up sends no
	 * further requests.
	 */
	private boolean islast = false;
	private TextView textview_topicinfotitle, t_name, t_time, t_info, textView_care, t_commentcount;
	private LinearLayout linear_img;
	private EditText e_comment;
	private Button b_send;
	// 回复楼层的评论ID，为空时评论话题本身
	private String replyCommentID = "";
	/**
	 * True while a comment request is in flight, so the send button ignores further taps until
	 * DO_COMMENT answers.
	 */
	private boolean isPostComment = false;

	@Override
	protected void initView() {
		mContext = this;
		addContent(R.layout.activity_topicinfo);
		setTitleText("话题详情");
		setLeftDefault();
		topicID = getIntent().getStringExtra("id");

		listView_comment = (PullToRefreshListView) findViewById(R.id.listView_comment);
		// Only pulling from the end of the list is enabled, and that pull loads the next page.
		listView_comment.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!islast) {
					// The index is raised before sending, so the response handler treats this page
					// as an append rather than a reload.
					pageIndex++;
					NetWorkCommon.GirlFriendCommon.pagerComment(topicID, pageIndex, mContext);
				} else {
					// There is nothing more to load, so the refresh indicator is stopped right
					// away.
					listView_comment.onRefreshComplete();
				}
			}
		});

		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_topicinfo_head, null);
		textview_topicinfotitle = (TextView) headerView.findViewById(R.id.textview_topicinfotitle);
		t_name = (TextView) headerView.findViewById(R.id.t_name);
		t_time = (TextView) headerView.findViewById(R.id.t_time);
		t_info = (TextView) headerView.findViewById(R.id.t_info);
		linear_img = (LinearLayout) headerView.findViewById(R.id.linear_img);
		t_commentcount = (TextView) headerView.findViewById(R.id.t_commentcount);
		textView_care = (TextView) headerView.findViewById(R.id.textView_care);
		textView_care.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored until the topic has loaded, because the care state is read from it.
				if (topic == null || Util.isFastDoubleClick()) {
					return;
				}
				if (!SisterApplication.getInstance().isLogin) {
					ActivityUtil.startActivity(mContext, LoginActivity.class);
				} else if (topic.getIsCare() == 0) {
					NetWorkCommon.GirlFriendCommon.doCareHttp(topicID, 0, mContext);
				} else {
					NetWorkCommon.GirlFriendCommon.cancelDoCareHttp(topicID, mContext);
				}
			}
		});
		listView_comment.getRefreshableView().addHeaderView(headerView);

		e_comment = (EditText) findViewById(R.id.e_comment);
		b_send = (Button) findViewById(R.id.b_send);
		b_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isFastDoubleClick() || isPostComment) {
					return;
				}
				if (!SisterApplication.getInstance().isLogin) {
					ActivityUtil.startActivity(mContext, LoginActivity.class);
					return;
				}
				String text = e_comment.getText().toString();
				// Empty or all-space text is rejected before the in-flight flag is set or any
				// request is sent.
				if (text.length() == 0 || StringUtil.isAllSpace(text)) {
					ToastUtil.showShotToast("请输入评论内容");
					return;
				}
				// Set before sending and cleared by the DO_COMMENT response, whatever its outcome.
				isPostComment = true;
				doCommentHttp(text);
			}
		});
	}

	@Override
	protected void initData() {
		// The adapter is created here, before the first page request, because the response handler
		// calls notifyDataSetChanged on it.
		adapter = new CommentAdapter(commentList, this);
		listView_comment.setAdapter(adapter);
		NetWorkCommon.GirlFriendCommon.getTopicHttp(true, topicID, this);
		NetWorkCommon.GirlFriendCommon.pagerComment(topicID, pageIndex, this);
	}

	/**
	 * 回复某一楼层（CommentAdapter 的"回复"菜单调用）
	 */
	public void showEditComment(Comment replyComment) {
		// The floor id stays set until a comment succeeds, so every send until then is a reply to
		// that floor.
		replyCommentID = replyComment.getCommentId();
		e_comment.setHint("回复" + replyComment.getFloor() + "楼：");
		b_send.setText(R.string.guimi_topic_commentbutton);
		e_comment.requestFocus();
		showSoftKeyboard();
	}

	/** 评论话题，或回复 replyCommentID 所在楼层 */
	private void doCommentHttp(String text) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// RelationID carries the topic id, and CommentType is always "0" from this screen.
		paramList.add(new BasicNameValuePair("ParentId", replyCommentID));
		paramList.add(new BasicNameValuePair("Content", text));
		paramList.add(new BasicNameValuePair("RelationID", topicID));
		paramList.add(new BasicNameValuePair("CommentType", "0"));
		HttpHelper.send(HttpParam.URL.DO_COMMENT, paramList, this, HttpParam.ID.DO_COMMENT, true);
	}

	private void bindTopic() {
		textview_topicinfotitle.setText(topic.getTitle());
		t_name.setText(topic.getCreatedUserName());
		t_time.setText(topic.getCreatedDate());
		t_info.setText(topic.getContent());
		bindCounts();
		linear_img.removeAllViews();
		// A topic without an image list gets no image rows, only the cleared container.
		if (topic.getImgs() != null) {
			int height = ConvertUtil.dip2px(this, 180);
			for (int i = 0; i < topic.getImgs().size(); i++) {
				// Copied into a final local so that each click listener opens the viewer at its
				// own image.
				final int index = i;
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				params.topMargin = padding;
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ShowImgActivity.class);
						// The whole image list is passed so the viewer can swipe through all of
						// the images, starting at index.
						intent.putExtra("imgs", (Serializable) topic.getImgs());
						intent.putExtra("index", index);
						startActivity(intent);
					}
				});
				UniversalImageHelper.getInstance().displayImage(topic.getImgs().get(i).getImgContent(),
						imageView, UniversalImageHelper.getDefaultOption());
				linear_img.addView(imageView);
			}
		}
		// The topic counts as the user's own only when someone is logged in, the current user is
		// known, and their id matches the creator id. That result picks the delete button;
		// otherwise the report button is shown.
		boolean isMine = SisterApplication.getInstance().isLogin
				&& SisterApplication.getInstance().currUser != null
				&& SisterApplication.getInstance().currUser.getUser_id().equals(topic.getCreatedUserID());
		if (isMine) {
			setRightButton2("删除", 0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要删除该话题么")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									NetWorkCommon.TribeCommon.deleteTopic(topicID, mContext);
								}
							}).setNegativeButton("取消", null).show();
				}
			});
		} else {
			setRightButton2("举报", 0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Util.isFastDoubleClick()) {
						NetWorkCommon.UserReportCommon.userRporOutDto(topicID, 1,
								topic.getCreatedUserID(), mContext);
					}
				}
			});
		}
	}

	private void bindCounts() {
		// Rebuilt from topic after every local change to the care or comment count, so the labels
		// match the model.
		textView_care.setText((topic.getIsCare() == 0 ? "关注 " : "已关注 ")
				+ StringUtil.getNumStr(topic.getCareCount()));
		t_commentcount.setText("评论 " + StringUtil.getNumStr(topic.getCommentCount()));
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.GET_TOPIC_INFO:
			if (code == HttpParam.RESPON_SUCCESS) {
				topic = JsonUtil.json2Entity(data, Topic.class);
				bindTopic();
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.GIRLFRIEND_GETUSERCOMMENTBYPAGER:
			if (code == HttpParam.RESPON_SUCCESS) {
				List<Comment> tempList = JsonUtil.json2Entity(data, new TypeToken<List<Comment>>() {
				});
				// Page 1 replaces the list; later pages are appended to it.
				if (pageIndex == 1) {
					commentList.clear();
				}
				commentList.addAll(tempList);
				adapter.notifyDataSetChanged();
				// this.islast is the field, and the bare islast here is the parameter.
				this.islast = islast;
			} else {
				ToastUtil.showShotToast(message);
				// Undoes the increment made by the pull, so the next pull asks for the same page
				// again.
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
			// Runs on success and on failure alike, so the pull indicator never keeps spinning.
			listView_comment.onRefreshComplete();
			break;
		case HttpParam.ID.DO_COMMENT:
			isPostComment = false;
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast(message);
				replyCommentID = "";
				e_comment.setText("");
				e_comment.setHint(R.string.topic_edittext_comment_hint);
				b_send.setText(R.string.tribe_topic_button_comment);
				hideSoftKeyboard();
				// The comment count is bumped locally instead of fetching the topic again.
				topic.setCommentCount(topic.getCommentCount() + 1);
				bindCounts();
				// 已到最后一页时重新取最后一页（整页时取下一页），新评论就在其中
				if (this.islast) {
					// Worked with 20 per page: 40 comments on page 2 leave remainder 0, so page 3
					// is requested and holds only the new comment. 45 comments on page 3 leave
					// remainder 5, so those 5 are removed and page 3 is fetched again, now with 6
					// comments. Either way the reply refills the tail of the list. This depends on
					// commentList holding full pages of 20 before the last one.
					if (commentList.size() % 20 == 0) {
						pageIndex++;
					} else {
						int pageLastCount = commentList.size() % 20;
						for (int i = 0; i < pageLastCount; i++) {
							commentList.remove(commentList.size() - 1);
						}
					}
					NetWorkCommon.GirlFriendCommon.pagerComment(topicID, pageIndex, this);
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				goLogin();
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.DO_CARE:
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("关注成功");
				// The flag and the count change only after the server confirms.
				topic.setIsCare(1);
				topic.setCareCount(topic.getCareCount() + 1);
				bindCounts();
			} else if (code == HttpParam.RESPON_BAD_ID) {
				goLogin();
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.GIRLFRIENDCANCELCARE:
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("已取消关注");
				topic.setIsCare(0);
				topic.setCareCount(topic.getCareCount() - 1);
				bindCounts();
			} else if (code == HttpParam.RESPON_BAD_ID) {
				goLogin();
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.TRIBE_DELETETOPIC:
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("删除成功");
				// RESULT_OK is returned to whichever screen opened this one for a result.
				setResult(RESULT_OK);
				finish();
			} else if (code == HttpParam.RESPON_BAD_ID) {
				goLogin();
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.GIRLFRIEND_DELETEUSERCOMMENT:
			// CommentAdapter 已在本地标记删除，只在失败时提示
			if (code != HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.USERREPORT_USERRPOROUTDTO:
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("感谢您的举报，我们会尽快处理。");
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
}
