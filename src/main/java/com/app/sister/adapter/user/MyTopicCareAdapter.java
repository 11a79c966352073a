/*
 * Feeds a ListView with items the user follows, each a JsonPersonCare whose collection type picks
 * the row layout: 0 uses the topic row and 1 uses the library row, which adds a cover image.
 * getView reads the item and its type first, inflates the matching layout, and then fills title,
 * date and the care and comment counts formatted by StringUtil.getNumStr. Only type 1 rows load a
 * cover through UniversalImageHelper. The adapter shares the caller's list, so remove changes that
 * list directly.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.user.JsonPersonCare;
import com.app.sister.util.StringUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class MyTopicCareAdapter extends BaseAdapter {

	/**
	 * One holder serves both layouts; t_img is set only for the library row and stays null for the
	 * topic row.
	 */
	static class ViewHolder {
		TextView textView_title;//红颜和字典都有的title
		TextView textView_time;//红颜和字典都有的时间
		TextView textView_carecount;//红颜和字典都有的关注数
		TextView textView_commentcount;//红颜和字典都有的评论数
		RoundAngleImageView t_img;//字典的
	}

	private LayoutInflater inflater;
	private List<JsonPersonCare> list;

	public MyTopicCareAdapter(Context context, List<JsonPersonCare> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes from the shared list; every later position moves down by one.
	 */
	public void remove(int position){
		list.remove(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		JsonPersonCare t = list.get(position);

		// The type is read before inflating because it decides which layout and which view ids are
		// used.
		int kind = t.getCollectionType();

		// 两种类型使用不同布局，按位置标记的视图才复用
		if (convertView == null || convertView.getTag(position + 0x7f020096) == null) {
			// Both layouts fill the same four text fields under different view ids, so the binding
			// code below does not need to know which layout it got.
			holder = new ViewHolder();
			if (kind == 0) {
				convertView = inflater.inflate(R.layout.adapter_mytopic_list_item, null);
				holder.textView_title = (TextView) convertView
						.findViewById(R.id.textView_topic_title);
				holder.textView_time = (TextView) convertView
						.findViewById(R.id.textView_topic_time);
				holder.textView_carecount = (TextView) convertView
						.findViewById(R.id.textView_topic_at);
				holder.textView_commentcount = (TextView) convertView
						.findViewById(R.id.textView_topic_comment);
			} else if (1 == kind) {
				convertView = inflater.inflate(R.layout.adapter_library_list_item, null);
				holder.textView_title = (TextView)convertView.findViewById(R.id.t_title);
				holder.textView_time = (TextView)convertView.findViewById(R.id.t_time);
				holder.textView_carecount = (TextView)convertView.findViewById(R.id.t_carecount);
				holder.textView_commentcount = (TextView)convertView.findViewById(R.id.t_commentcount);
				holder.t_img = (RoundAngleImageView)convertView.findViewById(R.id.t_img);
			}

			convertView.setTag(position + 0x7f020096);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (t != null) {
			holder.textView_title.setText(t.getRelationTitle());
			holder.textView_time.setText(t.getCreatedDate());
			// Both counts go through StringUtil.getNumStr, so the two layouts show them in the
			// same format.
			holder.textView_carecount.setText(StringUtil.getNumStr(t.getCareCount()));
			holder.textView_commentcount.setText(StringUtil.getNumStr(t.getCommentCount()));
			
			// 1:书籍
			if (1 == kind) {

				// 图片的显示
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisk(SisterApplication.getInstance().isCache)
						.showImageOnLoading(new ColorDrawable(0x22000000))
						.showImageOnFail(new ColorDrawable(0x22000000))
						.showImageForEmptyUri(new ColorDrawable(0x22000000))
						.displayer(new FadeInBitmapDisplayer(300)).build();

				// Type 1 covers follow the isCache flag for disk caching, show a translucent grey
				// placeholder while loading, on failure or for an empty address, and fade in over
				// 300 ms.
				UniversalImageHelper.getInstance().displayImage(t.getTitleIcon(),holder.t_img,options ,new SimpleImageLoadingListener());
			}
		}

		return convertView;
	}

}
