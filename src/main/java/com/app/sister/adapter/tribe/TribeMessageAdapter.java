/*
 * Supplies rows for a list of tribe messages, turning each TribeMessageModel into a view built
 * from the adapter_tribe_tribemessage layout. getView inflates a row once, caches its child views
 * in a ViewHolder stored as the view's tag, and rebinds every field on each call so that a
 * recycled row keeps nothing from its previous message. Read state picks the text colors, and the
 * parent floor picks whether a reply prefix is shown. The avatar loads asynchronously through
 * UniversalImageHelper. setList swaps the backing list and asks the list view to redraw.
 */
package com.app.sister.adapter.tribe;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.tribe.TribeMessageActivity;
import com.app.sister.bean.tribe.TribeMessageModel;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TribeMessageAdapter extends BaseAdapter
{
    private List<TribeMessageModel> messageList;
    /**
     * This field is static, so every instance shares it, and each construction overwrites it with
     * the inflater of the newest activity.
     */
    private static LayoutInflater inflater = null;
    private TribeMessageActivity activity;

    public TribeMessageAdapter(List<TribeMessageModel> messageList, TribeMessageActivity activity)
    {
        this.messageList = messageList;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public int getCount()
    {
        return messageList.size();
    }

    public Object getItem(int position)
    {
        return messageList.get(position);
    }

    public long getItemId(int position)
    {
        // The row position doubles as the id, so ids do not stay stable once setList replaces the
        // list.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_tribe_tribemessage, null);

            holder.circleImageView_headImg = (ImageView) convertView.findViewById(R.id.circleImageView_headImg);
            holder.textview_message_nickname = (TextView) convertView.findViewById(R.id.textview_message_nickname);
            holder.textview_message_comment = (TextView) convertView.findViewById(R.id.textview_message_comment);
            holder.textview_message_createddate = (TextView) convertView.findViewById(R.id.textview_message_createddate);
            holder.textview_message_commentcount = (TextView) convertView.findViewById(R.id.textview_message_commentcount);
            holder.textview_message_topictitle = (TextView) convertView.findViewById(R.id.textview_message_topictitle);
            holder.textview_message_morecomment = (TextView) convertView.findViewById(R.id.textview_message_morecomment);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        TribeMessageModel tribeMessageModel = messageList.get(position);

        holder.textview_message_nickname.setText(tribeMessageModel.getNickName());
        // Both branches set the colors of the comment and of the count, because a recycled row
        // would otherwise keep the colors of the message it last showed. A read message always
        // shows its plain content, without the reply prefix.
        if(tribeMessageModel.getIsRead() == 1)
        {
            holder.textview_message_comment.setTextColor(activity.getResources().getColorStateList(R.color.tribe_tribeinfo_rightarrow));
            holder.textview_message_commentcount.setTextColor(activity.getResources().getColorStateList(R.color.tribe_tribeinfo_rightarrow));
            holder.textview_message_comment.setText(tribeMessageModel.getContent());
        }
        else
        {
            holder.textview_message_comment.setTextColor(activity.getResources().getColorStateList(R.color.tribe_black));
            holder.textview_message_commentcount.setTextColor(activity.getResources().getColorStateList(R.color.tribe_tribemessage_commentcount));
            // Only unread messages get here. A parent floor of -1 shows the content as it is. Any
            // other value puts an HTML-colored label naming that floor before the content; for
            // example, floor 3 gives a label containing 3.
            if(tribeMessageModel.getParentFloor() == -1)
            {
                holder.textview_message_comment.setText(tribeMessageModel.getContent());
            }
            else
            {
                holder.textview_message_comment.setText(Html.fromHtml("<font color='#8ACEFF'>回复"+tribeMessageModel.getParentFloor()+"楼：</font>" + tribeMessageModel.getContent()));
            }
        }

        // The more-comments link and the count appear only when the comment count is positive and
        // the parent floor is zero or below. For example, count 5 with floor -1 shows "+5", while
        // count 5 with floor 3 hides both.
        if(tribeMessageModel.getCommentCount() > 0 && tribeMessageModel.getParentFloor() <= 0)
        {
            holder.textview_message_morecomment.setVisibility(View.VISIBLE);
            holder.textview_message_commentcount.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.textview_message_morecomment.setVisibility(View.GONE);
            holder.textview_message_commentcount.setVisibility(View.GONE);
        }

        holder.textview_message_createddate.setText(tribeMessageModel.getDateFormat());
        holder.textview_message_commentcount.setText("+" + String.valueOf(tribeMessageModel.getCommentCount()));
        holder.textview_message_topictitle.setText(tribeMessageModel.getTitle());

        // The options are rebuilt on every bind. Disk caching follows the application-wide isCache
        // flag. A flat color stands in while loading, on failure and for an empty URL, and the
        // image fades in over 100 ms once it arrives.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(SisterApplication.getInstance().isCache)
                .showImageOnLoading(new ColorDrawable(0x22000000))
                .showImageOnFail(new ColorDrawable(0x22000000))
                .showImageForEmptyUri(new ColorDrawable(0x22000000))
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
        UniversalImageHelper.getInstance().displayImage(tribeMessageModel.getPhoto(), holder.circleImageView_headImg, options, new SimpleImageLoadingListener());

        return convertView;
    }

    /**
     * Replaces the list reference instead of copying the list, then triggers a redraw of the
     * visible rows.
     */
    public void setList(List<TribeMessageModel> tribeList)
    {
        this.messageList = tribeList;
        notifyDataSetChanged();
    }

    private static class ViewHolder
    {
        public ImageView circleImageView_headImg;
        public TextView textview_message_nickname;
        public TextView textview_message_createddate;
        public TextView textview_message_comment;
        public TextView textview_message_commentcount;
        public TextView textview_message_topictitle;
        public TextView textview_message_morecomment;
    }
}
