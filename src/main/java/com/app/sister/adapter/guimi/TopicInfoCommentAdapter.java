/*
 * Binds a list of Comment objects to rows for TopicInfoCommentActivity and handles taps on them,
 * in the same way as the topic comment list but without a report entry. getView fills a recycled
 * row with an optional quoted parent reply, floor and date, poster-colored author name, gender
 * badge and avatar. A tap fills clickMenuItem through setClickMenuItem, then shows a dialog whose
 * chosen index clickLeftMenu resolves against that same array by label text. The list can be
 * swapped through setList, and a confirmed delete updates the comment in place before redrawing.
 */
package com.app.sister.adapter.guimi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.guimi.Comment;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TopicInfoCommentAdapter extends BaseAdapter {
	private List<Comment> commentList;
	/**
	 * Static, so constructing another adapter replaces the inflater every instance uses.
	 */
	private static LayoutInflater inflater = null;
	private TopicInfoCommentActivity activity;
	private ImageHelper imageHelper;
	private DisplayImageOptions option;

	public TopicInfoCommentAdapter(List<Comment> commentList,
			TopicInfoCommentActivity activity) {
		this.commentList = commentList;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		initImageHelper();
	}

	/**
	 * Avatar options: sister_photo is shown for an empty URL or a failed load, and disk caching
	 * follows isCache at construction time.
	 */
	public void initImageHelper() {
		imageHelper = ImageHelper.getInstance();
		DisplayImageOptions.Builder bu = new DisplayImageOptions.Builder();
		bu.showImageForEmptyUri(R.drawable.sister_photo);
		bu.showImageOnFail(R.drawable.sister_photo);
		bu.cacheOnDisk(SisterApplication.getInstance().isCache);
		option = bu.build();
	}

	/**
	 * Replaces the backing list and redraws; the list passed in is held directly, so later changes
	 * to it show on the next refresh.
	 */
	public void setList(List<Comment> commentList) {
		this.commentList = commentList;
		TopicInfoCommentAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the Comment at the position.
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder h = null;
		// Inflates and caches child views only for a new row; a recycled row supplies its holder
		// through the tag.
		if (view == null) {
			h = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_comment, null);
			h.t_info = (TextView) view.findViewById(R.id.t_info);
			h.t_time = (TextView) view.findViewById(R.id.t_time);
			h.t_name = (TextView) view.findViewById(R.id.t_name);
			h.img = (CircleImageView) view.findViewById(R.id.img);
			h.i_isbrother = (ImageView) view.findViewById(R.id.img_IsBrother);
			h.view_topiclinebotom = view
					.findViewById(R.id.view_topiclinebotom);
			h.linear_parentcomment = (LinearLayout) view
					.findViewById(R.id.linear_parentcomment);
			h.textview_parentcomment = (TextView) view
					.findViewById(R.id.textview_parentcomment);
			view.setTag(h);
		} else {
			h = (ViewHolder) view.getTag();
		}
		// Drops the recycled row's old avatar before the new one is requested below.
		h.img.setImageBitmap(null);

		final Comment comment = commentList.get(i);
		// A parent floor of -1 means no quoted reply. A deleted comment also hides the quote;
		// otherwise parent floor 2 shows as 2, the floor label and the parent's content.
		if (comment.getParentFloor() == -1) {
			// 没有父层回复
			h.linear_parentcomment.setVisibility(View.GONE);
		} else {
			// 有父层回复
			// 查看此回复是否已删除
			if (comment.getIsDeleted() == 0) {
				h.linear_parentcomment.setVisibility(View.VISIBLE);
				h.textview_parentcomment.setText(comment.getParentFloor()
						+ "楼：" + comment.getParentContent());
			} else {
				h.linear_parentcomment.setVisibility(View.GONE);
			}
		}

		h.t_info.setText(comment.getContent());
		// Example: floor 7 shows as 7, the floor label, a dot and the date.
		h.t_time.setText(comment.getFloor() + "楼 · " + comment.getCreatedDate());
		ColorStateList csl;
		Resources res = activity.getBaseContext().getResources();
		// Color and name text are both set in each branch, so recycled rows don't carry over the
		// poster styling.
		if (comment.getIsPoster()) {
			csl = res
					.getColorStateList(R.color.topic_info_createusertitle);
			h.t_name.setText(comment.getCreatedUserName() + " · 楼主");
		} else {
			csl = res.getColorStateList(R.color.common_text_gray_color);
			h.t_name.setText(comment.getCreatedUserName());
		}
		h.t_name.setTextColor(csl);

		// Shown only for flagged authors: sex 1 gives the men icon, any other value the women
		// icon.
		if (comment.getIsBrother()) {
			h.i_isbrother.setVisibility(View.VISIBLE);
			if (comment.getSex() == 1) {
				h.i_isbrother.setImageResource(R.drawable.topic_comment_men);
			} else {
				h.i_isbrother.setImageResource(R.drawable.topic_comment_women);
			}
		} else {
			h.i_isbrother.setVisibility(View.GONE);
		}

		// Reassigned on each bind, so the closure captures this row's current comment.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (comment.getIsDeleted() == 1) {// 已删除则无任何操作
					return;
				}
				// 防止双击
				if (Util.isFastDoubleClick()) {
					return;
				}
				// Fills clickMenuItem first; the dialog's which index is an offset into that
				// array.
				setClickMenuItem(comment);
				new AlertDialog.Builder(activity).setItems(clickMenuItem,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								clickLeftMenu(which, comment);
							}

						}).show();
			}

		});
		imageHelper.displayImage(comment.getCreatedUserPhoto(), h.img, option);
		return view;
	}

	/**
	 * Shared between the shown dialog and clickLeftMenu; replaced on every tap.
	 */
	private String[] clickMenuItem;

	/**
	 * Reply needs a login, or it opens LoginActivity. Private message needs both currUser and a
	 * login, and skips one's own id. Delete opens a confirmation whose negative button carries the
	 * confirming label.
	 */
	private void clickLeftMenu(int i, final Comment comment) {
		if (clickMenuItem[i].equals("回复")) {
			if (!SisterApplication.getInstance().isLogin) {
				ActivityUtil.startActivity(activity, LoginActivity.class);
			} else {
				activity.showEditComment(comment);
			}
		} else if (clickMenuItem[i].equals("私信")) {
			if (SisterApplication.getInstance().currUser == null
					|| !SisterApplication.getInstance().isLogin) {
				ActivityUtil.startActivity(activity, LoginActivity.class);
			} else {
				if (!SisterApplication.getInstance().currUser.getUser_id()
						.equals(comment.getCreatedUserID())) {
					Intent in = new Intent();
					in.setClass(activity, ChatActivity.class);
					in.putExtra("id", comment.getCreatedUserID());
					in.putExtra("name", comment.getCreatedUserName());
					activity.startActivity(in);
				}
			}

		} else if (clickMenuItem[i].equals("删除")) {
			// Kept in a field so the confirmation listener acts on this comment.
			commonTempComment = comment;
			// 确认对话框
			new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("确定要删除么")
					.setPositiveButton("取消", null)
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									NetWorkCommon.TribeCommon
											.deleteTopicComment(
													commonTempComment
															.getCommentId(),
													activity);
									// Local state changes right after the delete request: the
									// comment becomes inert to taps, its quote block hides and its
									// text is replaced once the list redraws.
									commonTempComment.setIsDeleted(1);
									commonTempComment.setContent("囧~该内容用户已删除");
									TopicInfoCommentAdapter.this
											.notifyDataSetChanged();
								}
							}).show();

		}
	}

	/**
	 * Comment pending delete confirmation.
	 */
	private Comment commonTempComment = null;

	/**
	 * Logged out: reply and private message. Logged in: only delete on one's own comment, or reply
	 * and private message otherwise. The logged-in branch expects currUser to be set whenever
	 * isLogin is true.
	 */
	private void setClickMenuItem(Comment comment) {
		if (!SisterApplication.getInstance().isLogin) {
			clickMenuItem = new String[2];
			clickMenuItem[0] = "回复";
			clickMenuItem[1] = "私信";
		} else {
			if (comment.getCreatedUserID().equals(
					SisterApplication.getInstance().currUser.getUser_id())) {
				clickMenuItem = new String[1];
				// 自己评论
				clickMenuItem[0] = "删除";
			} else {
				clickMenuItem = new String[2];
				clickMenuItem[0] = "回复";
				clickMenuItem[1] = "私信";
			}
		}
	}

	/**
	 * Caches the row's child views found once at inflation.
	 */
	public static class ViewHolder {
		// 内容
		public TextView t_info;

		public TextView t_time;
		public TextView t_name;
		public CircleImageView img;

		public View view_topiclinebotom;
		public ImageView i_isbrother;
		public LinearLayout linear_parentcomment;
		public TextView textview_parentcomment;
	}

}
