/*
 * Renders KnowledgeListDto entries for one topic as rows of title, date, intro and an icon loaded
 * through UniversalImageHelper. getView reuses recycled rows via a ViewHolder in the view's tag.
 * setList swaps the backing list, then calls notifyDataSetChanged so getCount and getView run
 * again against it.
 */
package com.app.sister.adapter.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class KnowledgeTopicAdapter extends BaseAdapter{

	private static LayoutInflater inflater = null;
	private List<KnowledgeListDto> knowledgeList;
	private Activity activity;
	
	
	public KnowledgeTopicAdapter(List<KnowledgeListDto> knowledgeList,
			Activity activity) {
		super();
		this.knowledgeList = knowledgeList;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return knowledgeList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are cached in a ViewHolder only when no
		// recycled view is passed in.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_library_type_item, null);
			
			holder.t_title = (TextView) convertView.findViewById(R.id.t_title);
			holder.textview_date = (TextView) convertView.findViewById(R.id.textview_date);
			holder.t_intro = (TextView)convertView.findViewById(R.id.textview_intro);
			holder.i_img = (ImageView) convertView.findViewById(R.id.t_img);
			
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		KnowledgeListDto knowledge = knowledgeList.get(position);
		
		// The default image is set first so a recycled row does not show the previous entry's icon
		// while the new URL loads.
		holder.i_img.setImageResource(R.drawable.icon_user_default_head);
        holder.t_title.setText(knowledge.getTitle());
        holder.textview_date.setText(knowledge.getDate());
        holder.t_intro.setText(knowledge.getIntro());
		
        // Built on every bind, reading SisterApplication's isCache flag each time to decide disk
        // caching; an empty URI or a failed load shows the default head.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
		                .cacheOnDisk( SisterApplication.getInstance().isCache)
		                .showImageOnFail(R.drawable.icon_user_default_head)
		                .showImageForEmptyUri(R.drawable.icon_user_default_head)
		                .build();
        
		// Passes a SimpleImageLoadingListener, whose callbacks are empty, so nothing extra runs
		// when the load finishes.
		UniversalImageHelper.getInstance().displayImage(knowledge.getTitleIcon(), holder.i_img, options, new SimpleImageLoadingListener());
		return convertView;
	}
	
	/**
	 * Stores the given list by reference; a null list makes the next getCount throw
	 * NullPointerException.
	 */
	public void setList(List<KnowledgeListDto> knowledgeList){
		this.knowledgeList = knowledgeList;
		this.notifyDataSetChanged();
	}

	public static class ViewHolder {
		public ImageView i_img;
		public TextView t_title;
		public TextView t_intro;
		public TextView textview_date;
	}

}
