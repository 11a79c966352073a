/*
 * Binds tribe search results to rows of the adapter_tribe_tribesearch layout and handles taps on
 * each row. getView caches child views in a ViewHolder, then fills in the name, member counts,
 * intro and picture. It gives the join button one of three looks: joined, full or joinable. The
 * picture and the center area carry the tribe ID as their tag and open TribeInfoActivity with it,
 * while the join button carries the whole model as its tag. A join tap updates the model, the
 * current user's group count and the button at once, then sends the join request through
 * NetWorkCommon.
 */
package com.app.sister.adapter.tribe;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.activity.tribe.TribeSearchActivity;
import com.app.sister.bean.guimi.TribeOutDtoModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TribeSearchAdapter extends BaseAdapter
{
    private List<TribeOutDtoModel> tribeList;
    private static LayoutInflater inflater = null;
    private TribeSearchActivity activity;

    public TribeSearchAdapter(List<TribeOutDtoModel> tribeList, TribeSearchActivity activity)
    {
        this.tribeList = tribeList;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public int getCount()
    {
        return tribeList.size();
    }

    public Object getItem(int position)
    {
        return tribeList.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_tribe_tribesearch, null);

            holder.textview_tribetitle = (TextView) convertView.findViewById(R.id.textview_tribetitle);
            holder.textview_usercount = (TextView) convertView.findViewById(R.id.textview_typename);
            holder.textview_usermax = (TextView) convertView.findViewById(R.id.textview_usermax);
            holder.textview_info = (TextView) convertView.findViewById(R.id.textview_info);
            holder.imageview_photo = (RoundAngleImageView) convertView.findViewById(R.id.imageview_photo);
            holder.button_addjoin = (Button) convertView.findViewById(R.id.button_addjoin);
            holder.linear_tribecenter = (LinearLayout) convertView.findViewById(R.id.linear_tribecenter);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        TribeOutDtoModel model = tribeList.get(position);

        // The default picture is set first, so a recycled row does not show the previous tribe's
        // image while the new one loads.
        holder.imageview_photo.setImageResource(R.drawable.sister_photo);
        holder.textview_tribetitle.setText(model.getName());
        holder.textview_usercount.setText(String.valueOf(model.getUsersCount()));
        holder.textview_usermax.setText(String.valueOf(model.getMaxUsers()));
        holder.textview_info.setText(model.getIntro());

        // Every branch sets the text, background and text color, because a recycled button would
        // otherwise keep the look of its last tribe. A tribe counts as full once its member count
        // reaches the maximum, for example 50 of 50.
        if(model.getIsJoin() == 1)
        {   //已经加入
            holder.button_addjoin.setText(R.string.tribe_isjoin);
            // A resource id of 0 removes the button's background.
            holder.button_addjoin.setBackgroundResource(0);
            holder.button_addjoin.setTextColor(activity.getResources().getColor(R.color.common_bg_light_gray));
        }
        else
        {
            if(model.getUsersCount() >= model.getMaxUsers())
            {   //部落已满
                holder.button_addjoin.setBackgroundResource(R.drawable.tribe_button_notclick);
                holder.button_addjoin.setText(R.string.tribe_tribefull);
                holder.button_addjoin.setTextColor(activity.getResources().getColor(R.color.common_bg_white));
            }
            else
            {
                holder.button_addjoin.setText(R.string.tribe_buttonaddjoin);
                holder.button_addjoin.setBackgroundResource(R.drawable.tribe_button_add);
                holder.button_addjoin.setTextColor(activity.getResources().getColor(R.color.common_bg_white));
            }
        }

        // The model rides on the button, so the click handler acts on whatever tribe the button
        // currently shows. It reads that tribe from the view instead of from a captured variable.
        holder.button_addjoin.setTag(model);
        holder.imageview_photo.setTag(model.getTribeID());

        // New listeners are attached on every bind. Each one reads the tribe ID back from the
        // clicked view's tag and passes it as the "TribeID" extra.
        holder.imageview_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(activity, TribeInfoActivity.class, "TribeID", v.getTag().toString());
            }
        });

        holder.linear_tribecenter.setTag(model.getTribeID());
        holder.linear_tribecenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(activity, TribeInfoActivity.class, "TribeID", v.getTag().toString());
            }
        });

        holder.button_addjoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen, and nothing else
                // happens.
                if (!SisterApplication.getInstance().isLogin)
                {
                    ActivityUtil.startActivity(activity, LoginActivity.class);
                    return;
                }
                // Util.isFastDoubleClick decides whether this tap comes too soon after an earlier
                // one; if it does, the tap is dropped.
                if(Util.isFastDoubleClick())
                {
                    return;
                }

                Button button_addjoin = (Button)v;
                TribeOutDtoModel model = (TribeOutDtoModel)v.getTag();
                //未加入且未满的设置变为已经加入
                if(model.getIsJoin() == 0)
                {
                    // A tap joins only a tribe that is not yet joined and still has room. A tap on
                    // a joined or full tribe does nothing.
                    if(model.getUsersCount() < model.getMaxUsers())
                    {
                        // Local state changes before the network call and whatever its outcome.
                        // The user's group count rises by one, the button switches to the joined
                        // look, and the model is marked joined with one more member, so 12 of 50
                        // becomes 13 of 50.
                        int groupCount = SisterApplication.getInstance().currUser.getGroupCount();
                        groupCount += 1;
                        SisterApplication.getInstance().currUser.setGroupCount(groupCount);

                        button_addjoin.setText(R.string.tribe_isjoin);
                        button_addjoin.setBackgroundResource(0);
                        button_addjoin.setTextColor(activity.getResources().getColor(R.color.common_bg_light_gray));

                        model.setIsJoin(1);
                        NetWorkCommon.TribeCommon.joinTribe(model.getTribeID(), activity);

                        int userCount = model.getUsersCount();
                        userCount += 1;
                        model.setUsersCount(userCount);
                    }
                }
            }
        });

        // Disk caching follows isCache, and images fade in over 100 ms. The empty-URL and failure
        // cases are each given both a flat color and the sister_photo resource.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(SisterApplication.getInstance().isCache)
                .showImageOnLoading(new ColorDrawable(0x22000000))
                .showImageOnFail(new ColorDrawable(0x22000000))
                .showImageForEmptyUri(new ColorDrawable(0x22000000))
                .showImageForEmptyUri(R.drawable.sister_photo)
                .showImageOnFail(R.drawable.sister_photo)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

        UniversalImageHelper.getInstance().displayImage(model.getImageUrl(), holder.imageview_photo, options, new SimpleImageLoadingListener());

        return convertView;
    }

    /**
     * Swaps in the new list by reference and triggers a redraw of the visible rows.
     */
    public void setList(List<TribeOutDtoModel> tribeList)
    {
        this.tribeList = tribeList;
        notifyDataSetChanged();
    }

    /**
     * Public and static, it holds the row's child views. textview_usercount is looked up under the
     * textview_typename id.
     */
    public static class ViewHolder
    {
        public LinearLayout linear_tribecenter;
        public RoundAngleImageView imageview_photo;
        public TextView textview_tribetitle;
        public TextView textview_usercount;
        public TextView textview_usermax;
        public TextView textview_info;
        public Button button_addjoin;
    }
}
