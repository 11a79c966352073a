/*
 * Shows system notices as rows of title, date and content, filled from a list of JsonNoticeMsg
 * kept by reference. getView inflates the three text views on first use and caches them in a
 * ViewHolder. It rewrites all three on every bind, so recycled rows carry nothing over from
 * earlier positions.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.JsonNoticeMsg;

import java.util.List;

/**
 * 系统通知列表: 标题, 时间, 内容
 */
public class MyMsgNotificationAdapter extends BaseAdapter {

	static class ViewHolder {
		TextView textView_title;
		TextView textView_time;
		TextView textView_content;
	}

	private LayoutInflater inflater;
	private List<JsonNoticeMsg> list;

	/**
	 * LayoutInflater.from(context) gives the rows the theme of whichever context is passed in.
	 */
	public MyMsgNotificationAdapter(Context context, List<JsonNoticeMsg> list) {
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
		// Ids are positions, so they shift whenever items are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_mymsg_notification_item, null);
			holder = new ViewHolder();
			holder.textView_title = (TextView) convertView.findViewById(R.id.textView_notice_title);
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_notice_time);
			holder.textView_content = (TextView) convertView.findViewById(R.id.textView_notice_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JsonNoticeMsg notice = list.get(position);
		holder.textView_title.setText(notice.getTitle());
		holder.textView_time.setText(notice.getCreatedDate());
		holder.textView_content.setText(notice.getContent());
		return convertView;
	}
}
