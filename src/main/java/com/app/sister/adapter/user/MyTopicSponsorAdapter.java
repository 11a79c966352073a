/*
 * Feeds a ListView with the topics the user started, one JsonPersonTopic per row, using the topic
 * row layout. getView reuses a recycled row through the ViewHolder saved as its tag, or inflates a
 * new row and caches its four text views. It then sets the title and date, plus the care and
 * comment counts formatted by StringUtil.getNumStr.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.JsonPersonTopic;
import com.app.sister.util.StringUtil;

import java.util.List;

public class MyTopicSponsorAdapter extends BaseAdapter {

	static class ViewHolder {
	    TextView textView_topic_title;
	    TextView textView_topic_time;
	    TextView textView_topic_at;
	    TextView textView_topic_comment;
	}
	
	 
		private LayoutInflater inflater;// 视图容器  
		private List<JsonPersonTopic> list;// 话题集合
				
		/**
		 * Keeps the caller's list itself, so remove and any outside edits change what getCount
		 * reports.
		 */
		public MyTopicSponsorAdapter(Context context,List<JsonPersonTopic> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;// 获取集合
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
		
		public void remove(int position){
			list.remove(position);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Only a new row needs inflating and view lookups; a recycled row already carries its
			// holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_mytopic_list_item, null);
				holder = new ViewHolder();
				
				holder.textView_topic_title = (TextView) convertView
						.findViewById(R.id.textView_topic_title);
				holder.textView_topic_time  = (TextView) convertView
						.findViewById(R.id.textView_topic_time);
				holder.textView_topic_at  = (TextView) convertView
						.findViewById(R.id.textView_topic_at);
				holder.textView_topic_comment = (TextView) convertView
						.findViewById(R.id.textView_topic_comment);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JsonPersonTopic alltopic = list.get(position);
			// A null entry leaves the row's previous text in place.
			if (alltopic != null) {
				holder.textView_topic_title.setText(alltopic.getTitle());//标题
				holder.textView_topic_time.setText(alltopic.getCreatedDate());//发布日期
				holder.textView_topic_at.setText(StringUtil.getNumStr(alltopic.getCareCount()));//关注数
				holder.textView_topic_comment.setText(StringUtil.getNumStr(alltopic.getCommentCount()));//评论数
			}

			return convertView;
		}
}
