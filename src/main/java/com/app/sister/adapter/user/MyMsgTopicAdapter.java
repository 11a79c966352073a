/*
 * Lists topic messages, each showing the title and date of a JsonTopicMsg. Row views are inflated
 * once per recycled view and cached in a ViewHolder tag. getItem returns the JsonTopicMsg itself,
 * so a click handler can cast it to reach the topic id.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.JsonTopicMsg;

import java.util.List;

/**
 * 话题消息列表: 话题标题和时间, 点击由 UserMyMsgTopicFragment 处理
 */
public class MyMsgTopicAdapter extends BaseAdapter {

	static class ViewHolder {
		TextView textView_title;
		TextView textView_time;
	}

	private LayoutInflater inflater;
	private List<JsonTopicMsg> list;

	public MyMsgTopicAdapter(Context context, List<JsonTopicMsg> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * The count follows the list's current size, so items added to the list appear once the
	 * adapter is notified.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_mymsg_topic_item, null);
			holder = new ViewHolder();
			holder.textView_title = (TextView) convertView.findViewById(R.id.textView_msgtopic_title);
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_msgtopic_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JsonTopicMsg topic = list.get(position);
		holder.textView_title.setText(topic.getTitle());
		holder.textView_time.setText(topic.getCreatedDate());
		return convertView;
	}
}
