/*
 * Turns KnowledgeListDto entries into text-only search rows of title, intro and a combined topic
 * and date line, recycling rows through a ViewHolder kept in each view's tag; setList replaces the
 * list and calls notifyDataSetChanged so the widget redraws from the new data.
 */
package com.app.sister.adapter.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.library.KnowledgeListDto;

import java.util.List;

/**
 * Text-only search result rows. Unlike KnowledgeAdapter, KnowledgeTopicAdapter and MyCommentAdapter,
 * getItem returns the list entry itself.
 */
public class KnowledgeSearchResultAdapter extends BaseAdapter{

	private static LayoutInflater inflater = null;
	private List<KnowledgeListDto> knowledgeList;
	private Activity activity;
	
	
	public KnowledgeSearchResultAdapter(List<KnowledgeListDto> knowledgeList,
			Activity activity) {
		super();
		this.knowledgeList = knowledgeList;
		this.activity = activity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return knowledgeList.size();
	}

	@Override
	public Object getItem(int position) {
		return knowledgeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Views are looked up only for a newly inflated row; a recycled row returns its cached
		// holder from the tag set below.
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.adapter_library_searchresult_item, null);
			holder.t_title = (TextView)convertView.findViewById(R.id.t_title);
			holder.textview_intro = (TextView)convertView.findViewById(R.id.textview_intro);
			holder.textview_info = (TextView)convertView.findViewById(R.id.textview_info);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		KnowledgeListDto tempModel = knowledgeList.get(position);
		
		holder.t_title.setText(tempModel.getTitle());
		holder.textview_intro.setText(tempModel.getIntro());
		// Joins topic name and date with a middle dot, e.g. topic "T" and date "D" give "T·D"; a
		// null part is concatenated as the text "null".
		holder.textview_info.setText(tempModel.getTopicName() + "·" + tempModel.getDate());
		
		return convertView;
	}

	/**
	 * Only the reference is stored, so later changes the caller makes to this same list show up on
	 * the next redraw.
	 */
	public void setList(List<KnowledgeListDto> knowledgeList){
		this.knowledgeList = knowledgeList;
		this.notifyDataSetChanged();
	}
	
	private static class ViewHolder{
		private TextView t_title;
		private TextView textview_intro;
		private TextView textview_info;
	}

}
