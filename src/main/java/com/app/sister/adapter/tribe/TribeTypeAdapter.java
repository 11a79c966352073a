/*
 * Shows tribe categories as rows of the adapter_tribe_searchtribetype layout, each with a name and
 * a logo. The image options are built once in the constructor and shared by every row. getView
 * caches the views in a ViewHolder stored as the view tag and loads each logo through
 * UniversalImageHelper.
 */
package com.app.sister.adapter.tribe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.bean.guimi.TribeType;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TribeTypeAdapter extends BaseAdapter
{
    private List<TribeType> tribeTypeList;
    private static LayoutInflater inflater = null;
    private DisplayImageOptions photoOption;
    private TribeSearchTribeType activity;

    public TribeTypeAdapter(List<TribeType> tribeTypeList, TribeSearchTribeType activity)
    {
        this.tribeTypeList = tribeTypeList;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;

        // This call must run before any getView, since every bind passes photoOption to the image
        // loader.
        initImageHelper();
    }

    /**
     * An empty logo URL and a failed load both fall back to sister_photo. Disk caching follows the
     * application's isCache flag as it stands when this method runs.
     */
    public void initImageHelper()
    {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.sister_photo);
        builder.showImageOnFail(R.drawable.sister_photo);
        builder.cacheOnDisk(SisterApplication.getInstance().isCache);
        photoOption = builder.build();
    }

    public int getCount()
    {
        return tribeTypeList.size();
    }

    public Object getItem(int position)
    {
        return tribeTypeList.get(position);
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
            convertView = inflater.inflate(R.layout.adapter_tribe_searchtribetype, null);

            holder.circleImageView_headImg = (ImageView) convertView.findViewById(R.id.circleImageView_headImg);
            holder.textview_tribetypename = (TextView) convertView.findViewById(R.id.textview_tribetypename);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        TribeType model = tribeTypeList.get(position);
        holder.textview_tribetypename.setText(model.getName());
        // The category ID is written to the holder on every bind, so it always matches the row's
        // current item and can be read back through the view's tag.
        holder.categoryID = model.getCategoryID();

        UniversalImageHelper.getInstance().displayImage(model.getLogo(),
                holder.circleImageView_headImg,
                photoOption,
                new SimpleImageLoadingListener());

        return convertView;
    }

    /**
     * Private and static, it carries the category ID of the bound row besides the two views.
     */
    private static class ViewHolder
    {
        ImageView circleImageView_headImg;
        TextView textview_tribetypename;
        String categoryID;
    }
}
