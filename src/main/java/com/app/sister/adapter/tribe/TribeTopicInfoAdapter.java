/*
 * Supplies topic rows for a tribe's info screen from TribeTopicModel entries, using the
 * adapter_tribe_tribeinfotopic layout. Row views are cached in a TribeTopicInfoViewHolder attached
 * as the view tag. On every call the row is rebound: nickname, title, content, comment label, a
 * gendered badge and an optional group header. The avatar is reset to the default head and then
 * loaded asynchronously through UniversalImageHelper. setList swaps the list and notifies the
 * view.
 */
package com.app.sister.adapter.tribe;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.bean.tribe.TribeTopicModel;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TribeTopicInfoAdapter extends BaseAdapter
{
    private List<TribeTopicModel> topicList;
    private static LayoutInflater inflater = null;
    private TribeInfoActivity activity;

    /**
     * The holder is kept as a field rather than a local, so it always points at the holder of the
     * row bound most recently.
     */
    TribeTopicInfoViewHolder holder = null;

    public TribeTopicInfoAdapter(List<TribeTopicModel> topicList, TribeInfoActivity activity)
    {
        this.topicList = topicList;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public int getCount()
    {
        return topicList.size();
    }

    public Object getItem(int position)
    {
        return topicList.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            holder = new TribeTopicInfoViewHolder();
            convertView = inflater.inflate(R.layout.adapter_tribe_tribeinfotopic, null);

            holder.imageview_photo = (ImageView) convertView.findViewById(R.id.circleImageView_headImg);
            holder.textview_nickname = (TextView) convertView.findViewById(R.id.textview_nickname);
            holder.textview_topicinfotitle = (TextView) convertView.findViewById(R.id.textview_topicinfotitle);
            holder.textview_content = (TextView) convertView.findViewById(R.id.textview_content);
            holder.textview_topiccommentcount = (TextView) convertView.findViewById(R.id.textview_topiccommentcount);
            holder.imageview_brother = (ImageView) convertView.findViewById(R.id.imageview_brother);
            holder.linear_topicday = (LinearLayout) convertView.findViewById(R.id.linear_topicday);
            holder.textview_topicday = (TextView) convertView.findViewById(R.id.textview_topicday);

            convertView.setTag(holder);
        }
        else
        {
            holder = (TribeTopicInfoViewHolder) convertView.getTag();
        }

        TribeTopicModel topicModel = topicList.get(position);

        // Resetting to the default head keeps a recycled row from showing the previous author's
        // avatar while the new one loads.
        holder.imageview_photo.setImageResource(R.drawable.icon_user_default_head);
        holder.textview_nickname.setText(topicModel.getNickName());
        holder.textview_topicinfotitle.setText(topicModel.getTitle());
        holder.textview_content.setText(topicModel.getContent());
        // Zero comments show the grabsofa string instead of a number. Any other count shows the
        // model's own text from getCommentCountDec.
        if(topicModel.getCommentCount() == 0)
        {
            holder.textview_topiccommentcount.setText(R.string.grabsofa);
        }
        else
        {
            holder.textview_topiccommentcount.setText(topicModel.getCommentCountDec());
        }

        // The badge appears only when isBrother is 1. Sex 1 picks the men icon, and every other
        // value, 0 included, picks the women icon.
        if(topicModel.getIsBrother() == 1)
        {
            holder.imageview_brother.setVisibility(View.VISIBLE);
            if(topicModel.getSex() ==1)
            {
                holder.imageview_brother.setImageResource(R.drawable.topic_comment_men);
            }
            else
            {
                holder.imageview_brother.setImageResource(R.drawable.topic_comment_women);
            }
        }
        else
        {
            holder.imageview_brother.setVisibility(View.GONE);
        }

        // The header row shows only for models flagged isFirst, with the group info padded by two
        // spaces on each side, so "abc" becomes "  abc  ". Otherwise it is hidden, so a recycled
        // row does not keep it.
        if(topicModel.getIsFirst() == 1)
        {
            holder.linear_topicday.setVisibility(View.VISIBLE);
            holder.textview_topicday.setText("  " + topicModel.getGroupInfo() + "  ");
        }
        else
        {
            holder.linear_topicday.setVisibility(View.GONE);
        }

        // The options are rebuilt on every bind. Disk caching follows isCache, and a flat color
        // shows while loading. Failures and empty URLs also get the default head resource.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(SisterApplication.getInstance().isCache)
                .showImageOnLoading(new ColorDrawable(0x22000000))
                .showImageOnFail(new ColorDrawable(0x22000000))
                .showImageForEmptyUri(new ColorDrawable(0x22000000))
                .showImageOnFail(R.drawable.icon_user_default_head)
                .showImageForEmptyUri(R.drawable.icon_user_default_head)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

        UniversalImageHelper.getInstance().displayImage(topicModel.getPhoto(), holder.imageview_photo, options, new SimpleImageLoadingListener());
        return convertView;
    }

    /**
     * Replaces the backing list by reference and asks the list to redraw.
     */
    public void setList(List<TribeTopicModel> topicList)
    {
        this.topicList = topicList;
        notifyDataSetChanged();
    }
}
