/*
 * Lists JsonUserComment entries as comment rows with author, time, text, avatar and an optional
 * gender badge, and attaches a per-row click that opens an action menu. setClickMenuItem builds
 * the menu labels from the current login state and the comment's author. clickLeftMenu dispatches
 * on the tapped label to open a login screen or chat, delete the comment, or send a report. The
 * clickMenuItem array is shared state: setClickMenuItem must rebuild it before each menu is shown,
 * because clickLeftMenu indexes into it with the dialog's position.
 */
package com.app.sister.adapter.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.library.JsonUserComment;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {

    private List<JsonUserComment> commentList;
    private static LayoutInflater inflater = null;
    private KnowledgeDetailActivity activity;
    private String[] clickMenuItem;// the menu shown when an item is clicked
    private boolean isLogin = false;
    /**
     * Holds the comment awaiting delete confirmation so the confirm callback can update it after
     * the dialog returns.
     */
    private JsonUserComment commonTempComment;


    private ImageHelper imageHelper;
    private DisplayImageOptions option;

    public MyCommentAdapter(List<JsonUserComment> commentList, KnowledgeDetailActivity activity) {
        super();
        this.commentList = commentList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        initisLogin();
        initImageHelper();
    }

    private void initisLogin() {
        isLogin = SisterApplication.getInstance().isLogin;
    }

    /**
     * Builds the avatar options once, so the isCache flag is read only at construction; an empty
     * URI or a failed load shows sister_photo.
     */
    public void initImageHelper() {
        imageHelper = ImageHelper.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.sister_photo);
        builder.showImageOnFail(R.drawable.sister_photo);
        builder.cacheOnDisk( SisterApplication.getInstance().isCache);
        option = builder.build();
    }


    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView t_info;
        public TextView t_time;
        public TextView t_name;
        public CircleImageView t_img;
        public ImageView img_IsBrother;
        public View view_topiclinebotom;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.adapter_knowledge_topic_news_item_comment, null);
            holder.t_info = (TextView) convertView.findViewById(R.id.t_info);
            holder.t_time = (TextView) convertView.findViewById(R.id.t_time);
            holder.t_name = (TextView) convertView.findViewById(R.id.t_name);
            holder.t_img = (CircleImageView) convertView.findViewById(R.id.img);
            holder.img_IsBrother = (ImageView) convertView.findViewById(R.id.img_IsBrother);
            holder.view_topiclinebotom = convertView.findViewById(R.id.view_topiclinebotom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JsonUserComment comment = commentList.get(position);

        holder.t_info.setText(comment.getContent());
        holder.t_time.setText(comment.getCreatedDate());
        holder.t_name.setText(comment.getCreatedUserName());
        // The badge is shown only for comments flagged by getIsBrother; sex 1 picks the men
        // drawable and any other value the women drawable.
        if (comment.getIsBrother()) {
            holder.img_IsBrother.setVisibility(View.VISIBLE);


            if (comment.getSex() == 1) {
                holder.img_IsBrother.setImageResource(R.drawable.topic_comment_men);
            } else {
                holder.img_IsBrother.setImageResource(R.drawable.topic_comment_women);
            }
        } else {
            holder.img_IsBrother.setVisibility(View.GONE);
        }
        // Hides the divider under the last row only; with 5 comments, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == commentList.size() - 1) {
            holder.view_topiclinebotom.setVisibility(View.GONE);
        } else {
            holder.view_topiclinebotom.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind and captures this position's comment, so a
        // recycled row acts on the comment it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Comments with isDeleted 1, as set by the delete confirmation below, open no
                // menu, and a true result from Util.isFastDoubleClick also suppresses it.
                if (comment.getIsDeleted() != 1 && !Util.isFastDoubleClick()) {
                    setClickMenuItem(comment);
                    new AlertDialog.Builder(activity).setItems(clickMenuItem,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clickLeftMenu(which, comment);
                                }
                            }).show();
                }

            }
        });
        imageHelper.displayImage(comment.getCreatedUserPhoto(), holder.t_img, option);
        return convertView;
    }

    private void clickLeftMenu(int menuID, final JsonUserComment comment) {
        // Dispatch compares the tapped label, so these labels must match those set in
        // setClickMenuItem exactly; for a logged-in author the one-item menu makes which 0 reach
        // the delete branch.
        if (clickMenuItem[menuID].equals("私信")) {
            if (SisterApplication.getInstance().currUser == null || !SisterApplication.getInstance().isLogin) { // not logged in: go to login first
                ActivityUtil.startActivity(activity, LoginActivity.class);
            } else if (!SisterApplication.getInstance().currUser.getUser_id().equals(
                    comment.getCreatedUserID())) {
                // Reached only when the comment's author differs from the current user; on one's
                // own comment this entry does nothing.
                Intent intent = new Intent();
                intent.setClass(activity, ChatActivity.class);
                intent.putExtra("id", comment.getCreatedUserID());
                intent.putExtra("name", comment.getCreatedUserName());
                activity.startActivity(intent);
            }

        } else if (clickMenuItem[menuID].equals("删除")) {
            commonTempComment = comment;
            // The delete action is wired to the negative button and the positive button has no
            // listener, so only that button triggers the deletion.
            new AlertDialog.Builder(activity).setTitle("提示").setIcon(
                    android.R.drawable.ic_dialog_info).setMessage("确定要删除么")
                    .setPositiveButton("取消", null).setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // After sending the delete request, the comment is marked locally with
                            // placeholder text and isDeleted 1 without waiting for a reply, and
                            // notifyDataSetChanged redraws the row.
                            NetWorkCommon.TribeCommon.deleteTopicComment(commonTempComment.getCommentId(), activity);
                            commonTempComment.setContent("囧~该内容用户已删除");
                            commonTempComment.setIsDeleted(1);
                            notifyDataSetChanged();
                        }
                    }).show();

        } else if (clickMenuItem[menuID].equals("举报")) {
            // Reports the comment by its ID and its author's ID through NetWorkCommon.
            NetWorkCommon.UserReportCommon.userRporOutDto(comment.getCommentId(), 3, comment.getCreatedUserID(), activity);
        }

    }

    /**
     * Builds the menu shown when a comment is clicked.
     *
     * @param comment
     */
    private void setClickMenuItem(JsonUserComment comment) {
        // Logged out, the menu always has the chat and report entries; logged in, the comment's
        // author gets only the delete entry and every other user gets chat and report.
        if (!SisterApplication.getInstance().isLogin) {
            clickMenuItem = new String[2];
            clickMenuItem[0] = "私信";
            clickMenuItem[1] = "举报";
        } else {
            if (comment.getCreatedUserID().equals(
                    SisterApplication.getInstance().currUser.getUser_id())) {
                clickMenuItem = new String[1];
                clickMenuItem[0] = "删除";
            } else {
                clickMenuItem = new String[2];
                clickMenuItem[0] = "私信";
                clickMenuItem[1] = "举报";
            }
        }

    }

}
