/*
 * Renders chat bubbles for a private-message conversation from MessageItem objects. Each bind
 * writes the formatted time, the sender name, the text and the head image. It then rebuilds the
 * row's child order from isComMsg, so the same recycled row can switch sides. All rows come from
 * one layout, whose views are cached in a ViewHolder.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.MessageItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 私信详情的聊天气泡: 对方发来的靠左(头像在左), 自己发出的靠右(头像在右)
 */
public class MyMsgAdapterNew extends BaseAdapter {

	static class ViewHolder {
		TextView textView_time;
		LinearLayout linear_row;
		ImageView imageView_head;
		LinearLayout linear_text;
		TextView textView_name;
		TextView textView_content;
	}

	private LayoutInflater inflater;
	private List<MessageItem> list;
	/**
	 * One formatter per adapter, shared by every getView call. It turns the item's millisecond
	 * time into a minute-precision string and drops the seconds.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public MyMsgAdapterNew(Context context, List<MessageItem> list) {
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
			convertView = inflater.inflate(R.layout.adapter_mymsg_chat_item, null);
			holder = new ViewHolder();
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_chat_time);
			holder.linear_row = (LinearLayout) convertView.findViewById(R.id.linear_chat_row);
			holder.imageView_head = (ImageView) convertView.findViewById(R.id.imageView_chat_head);
			holder.linear_text = (LinearLayout) convertView.findViewById(R.id.linear_chat_text);
			holder.textView_name = (TextView) convertView.findViewById(R.id.textView_chat_name);
			holder.textView_content = (TextView) convertView.findViewById(R.id.textView_chat_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageItem msg = list.get(position);
		holder.textView_time.setText(format.format(new Date(msg.getTime())));
		holder.textView_name.setText(msg.getName());
		holder.textView_content.setText(msg.getContent());
		// The else branch matters on recycled rows: without the reset to the default head, a
		// message with headImg 0 would keep the previous message's picture.
		if (msg.getHeadImg() != 0) {
			holder.imageView_head.setImageResource(msg.getHeadImg());
		} else {
			holder.imageView_head.setImageResource(R.drawable.icon_user_default_head);
		}

		// 头像与文字的先后决定左右: 收到的 [头像][文字], 发出的 [文字][头像]
		holder.linear_row.removeAllViews();
		// The row's children were removed first because addView throws if a view still has a
		// parent. After that, the add order chosen here alone decides which side the bubble sits
		// on.
		if (msg.isComMsg()) {
			// Gravity on both the row and the text column is set in each branch, since a recycled
			// row may still carry the other side's value.
			holder.linear_row.setGravity(Gravity.LEFT);
			holder.linear_text.setGravity(Gravity.LEFT);
			holder.linear_row.addView(holder.imageView_head);
			holder.linear_row.addView(holder.linear_text);
		} else {
			holder.linear_row.setGravity(Gravity.RIGHT);
			holder.linear_text.setGravity(Gravity.RIGHT);
			holder.linear_row.addView(holder.linear_text);
			holder.linear_row.addView(holder.imageView_head);
		}
		return convertView;
	}
}
