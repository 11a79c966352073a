/*
 * Holds the child views of one topic row, so TribeTopicInfoAdapter can look them up once and reuse
 * them through the view tag.
 */
package com.app.sister.adapter.tribe;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TribeTopicInfoViewHolder
{
    public ImageView imageview_photo;
    public TextView textview_topicinfotitle;
    public TextView textview_content;
    public TextView textview_nickname;
    public TextView textview_topicday;
    public TextView textview_topiccommentcount;
    public LinearLayout linear_topicday;
    public ImageView imageview_brother;
}
