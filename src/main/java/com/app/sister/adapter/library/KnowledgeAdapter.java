/*
 * Binds KnowledgeListDto entries into list rows showing title, date, topic name, intro and an icon
 * loaded through UniversalImageHelper. getView recycles rows through a ViewHolder kept in each
 * view's tag. setList swaps the backing list and calls notifyDataSetChanged, so getCount and
 * getView run again on the new data.
 */
package com.app.sister.adapter.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class KnowledgeAdapter extends BaseAdapter{
	private static LayoutInflater inflater = null;
	private List<KnowledgeListDto> knowledgeList;
	private Activity activity;
	
	public KnowledgeAdapter(List<KnowledgeListDto> knowledgeList, Activity activity) {
		super();
		this.knowledgeList = knowledgeList;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the constructor or setList was given a null list.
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
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once and cached in the tag; later calls for a recycled row
		// skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_library_index_item, null);
			
			holder.t_title = (TextView) convertView.findViewById(R.id.t_title);
			holder.t_createddate = (TextView) convertView.findViewById(R.id.textview_createddate);
			holder.l_listviewtop = (LinearLayout)convertView.findViewById(R.id.linear_listviewtop);
			holder.t_topicname = (TextView) convertView.findViewById(R.id.textview_topicname);
			holder.t_intro = (TextView)convertView.findViewById(R.id.textview_intro);
			holder.i_img = (ImageView) convertView.findViewById(R.id.t_img);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		KnowledgeListDto knowledge = knowledgeList.get(position);
		// Resets the icon to the default head before the image request, so a recycled row does not
		// keep showing the previous entry's picture while the new one loads.
		holder.i_img.setImageResource(R.drawable.icon_user_default_head);
        // Both branches set visibility because a recycled row keeps whatever state its previous
        // entry left; only the value 1 shows the day header, while 0 or any other value hides it.
        if(knowledge.getIsDayFirst() == 1){
        	holder.l_listviewtop.setVisibility(View.VISIBLE);
        } else {
        	holder.l_listviewtop.setVisibility(View.GONE);
        }
        
        if(knowledge.getIsTopicFirst() == 1){
        	holder.t_topicname.setVisibility(View.VISIBLE);
        } else {
        	holder.t_topicname.setVisibility(View.GONE);
        }

        holder.t_title.setText(knowledge.getTitle());
        holder.t_createddate.setText(knowledge.getDate());
        holder.t_topicname.setText(knowledge.getTopicName());
        holder.t_intro.setText(knowledge.getIntro());
		
        // Options are rebuilt on each bind, so a change to SisterApplication's isCache flag
        // affects the next rows drawn; an empty URI or a failed load falls back to the default
        // head.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
		                .cacheOnDisk( SisterApplication.getInstance().isCache)
		                .showImageOnFail(R.drawable.icon_user_default_head)
		                .showImageForEmptyUri(R.drawable.icon_user_default_head)
		                .build();
        
		UniversalImageHelper.getInstance().displayImage(knowledge.getTitleIcon(), holder.i_img, options, new SimpleImageLoadingListener());
		return convertView;
	}
	
	public void setList(List<KnowledgeListDto> knowledgeList){
		this.knowledgeList = knowledgeList;
		this.notifyDataSetChanged();
	}

	public static class ViewHolder {
		public ImageView i_img;
		public TextView t_title;
		public TextView t_intro;
		public TextView t_createddate;
		public TextView t_topicname;
		public LinearLayout l_listviewtop;
	}

}
