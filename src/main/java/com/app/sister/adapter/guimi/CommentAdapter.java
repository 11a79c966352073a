/*
 * Binds a list of Comment objects to the rows of a list inside TopicInfoActivity and handles taps
 * on those rows. getView fills a recycled row through a ViewHolder. Each row shows an optional
 * quoted parent reply, the floor and date, the author name colored for the topic poster, a gender
 * badge and an avatar loaded through ImageHelper. A tap on a live comment first fills
 * clickMenuItem through setClickMenuItem, then opens a dialog; clickLeftMenu maps the chosen index
 * back to those labels, so both methods must use identical label strings. Deleting calls the
 * server, then marks the comment deleted in place and refreshes the list.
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
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.guimi.Comment;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<Comment> commentList;
	/**
	 * Static, so each newly constructed adapter overwrites the inflater shared by every instance
	 * of this class.
	 */
	private static LayoutInflater inflater = null;
	private TopicInfoActivity activity;
	private ImageHelper imageHelper;
	private DisplayImageOptions option;

	public CommentAdapter(List<Comment> commentList, TopicInfoActivity activity) {
		this.commentList = commentList;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		initImageHelper();
	}

	/**
	 * Built once per adapter. Avatars fall back to sister_photo when the URL is empty or loading
	 * fails, and disk caching follows the application's isCache flag as read at construction time.
	 */
	public void initImageHelper() {
		imageHelper = ImageHelper.getInstance();
		DisplayImageOptions.Builder bu = new DisplayImageOptions.Builder();
		bu.showImageForEmptyUri(R.drawable.sister_photo);
		bu.showImageOnFail(R.drawable.sister_photo);
		bu.cacheOnDisk(SisterApplication.getInstance().isCache);
		option = bu.build();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Comment; code that needs the data reads commentList
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder h = null;
		// A null view means there is no row to recycle, so the layout is inflated and its children
		// are cached in a ViewHolder stored as the tag. A recycled row reuses that holder.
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
		// Clears the recycled row's previous avatar, so it isn't shown while the new one loads at
		// the end of this method.
		h.img.setImageBitmap(null);
		final Comment comment = commentList.get(i);
		// A parent floor of -1 marks a top-level comment. Otherwise the quote block shows only
		// while the comment isn't deleted; for example, parent floor 3 renders as 3, the floor
		// label and the parent's text.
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
		// Example: floor 5 renders as 5, the floor label, a dot and the creation date.
		h.t_time.setText(comment.getFloor() + "楼 · " + comment.getCreatedDate());
		ColorStateList csl;
		Resources res = activity.getBaseContext().getResources();
		// Both branches set the color and the text, so a recycled row never keeps the previous
		// row's poster styling.
		if (comment.getIsPoster()) {
			csl = res
					.getColorStateList(R.color.topic_info_createusertitle);
			h.t_name.setText(comment.getCreatedUserName() + " · 楼主");
		} else {
			csl = res.getColorStateList(R.color.common_text_gray_color);
			h.t_name.setText(comment.getCreatedUserName());
		}
		h.t_name.setTextColor(csl);

		// The badge appears only for flagged authors. Sex 1 picks the men icon and any other value
		// picks the women icon.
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
		// The listener is replaced on every bind, so a recycled row acts on its current comment.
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
				// Must run before the dialog is built, because the dialog lists clickMenuItem and
				// the chosen index is later looked up in the same array.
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
	 * Labels of the menu currently shown, rebuilt on each tap; clickLeftMenu dispatches by
	 * comparing the chosen entry's text.
	 */
	private String[] clickMenuItem;

	/**
	 * Reply and private message send logged-out users to LoginActivity, and a private message
	 * addressed to oneself does nothing. Delete asks for confirmation first, while report is sent
	 * at once.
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
			// The confirming label sits on the negative button, so only that button deletes. The
			// positive button has a null listener and just closes the dialog.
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
									// The row is updated locally right after the request call.
									// Marking it deleted hides its quote block and makes later
									// taps return early, and the replaced content shows once
									// notifyDataSetChanged rebinds.
									commonTempComment.setIsDeleted(1);
									commonTempComment.setContent("囧~该内容用户已删除");
									CommentAdapter.this.notifyDataSetChanged();
								}
							}).show();

		} else if (clickMenuItem[i].equals("举报")) {
			// Sends the comment id together with its author's id.
			NetWorkCommon.UserReportCommon.userRporOutDto(
					comment.getCommentId(), 2, comment.getCreatedUserID(),
					activity);
		}
	}

	/**
	 * Comment awaiting delete confirmation, set just before the confirmation dialog opens.
	 */
	private Comment commonTempComment = null;

	/**
	 * Logged-out users get reply, private message and report. Logged-in users see only delete on
	 * their own comments and the three-entry menu on anyone else's. The logged-in branch reads
	 * currUser without a null check, so it expects currUser to be set whenever isLogin is true.
	 */
	private void setClickMenuItem(Comment comment) {
		if (!SisterApplication.getInstance().isLogin) {
			clickMenuItem = new String[3];
			clickMenuItem[0] = "回复";
			clickMenuItem[1] = "私信";
			clickMenuItem[2] = "举报";
		} else {
			if (comment.getCreatedUserID().equals(
					SisterApplication.getInstance().currUser.getUser_id())) {
				clickMenuItem = new String[1];
				// 自己评论
				clickMenuItem[0] = "删除";
			} else {
				clickMenuItem = new String[3];
				clickMenuItem[0] = "回复";
				clickMenuItem[1] = "私信";
				clickMenuItem[2] = "举报";
			}
		}
	}

	/**
	 * Holds the child views found once at inflation, so rebinding skips the lookups.
	 */
	private static class ViewHolder {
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
