/*
 * Shows the user's replies to articles: the reply text, the title of the article replied to, the
 * reply date and the floor number. Each bind reads one JsonPersonComment and picks the title line
 * from its deleted flag. The title is therefore rewritten in one branch or the other on every
 * recycled row.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.JsonPersonComment;

import java.util.List;

/**
 * 偶滴关心-回应的: 我的回复内容, 回复的文章标题, 时间和楼层
 */
public class MyTopicResponseAdapter extends BaseAdapter {

	static class ViewHolder {
		TextView textView_content;
		TextView textView_title;
		TextView textView_time;
		TextView textView_floor;
	}

	private LayoutInflater inflater;
	private List<JsonPersonComment> list;

	public MyTopicResponseAdapter(Context context, List<JsonPersonComment> list) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_mytopic_response_item, null);
			holder = new ViewHolder();
			holder.textView_content = (TextView) convertView.findViewById(R.id.textView_response_content);
			holder.textView_title = (TextView) convertView.findViewById(R.id.textView_response_title);
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_response_time);
			holder.textView_floor = (TextView) convertView.findViewById(R.id.textView_response_floor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JsonPersonComment comment = list.get(position);
		holder.textView_content.setText(comment.getContent());// 回复内容
		// "1": 原文已删除 (与 UserMyCollectionResponseFragment 的判断一致)
		if ("1".equals(comment.getIsDeleted())) {
			holder.textView_title.setText("原文已删除");
		} else {
			holder.textView_title.setText("原文：" + comment.getRelationTitle());
		}
		holder.textView_time.setText(comment.getCreatedDate());
		// The floor gets the 楼 suffix, so floor 3 shows as "3楼".
		holder.textView_floor.setText(comment.getFloor() + "楼");
		return convertView;
	}
}
