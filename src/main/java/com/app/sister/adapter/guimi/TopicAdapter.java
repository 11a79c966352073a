/*
 * Shows a list of Topic objects as rows of title, creation date, care count and comment count,
 * reusing rows through a ViewHolder kept in each view's tag. It also spaces the ends of the list:
 * the first row gets a top margin and the last row a bottom margin. Both margins are sized from a
 * 10 dp value converted to pixels in the constructor.
 */
package com.app.sister.adapter.guimi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.guimi.Topic;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.StringUtil;

import java.util.List;

public class TopicAdapter extends BaseAdapter {
	private List<Topic> topicList;
	/**
	 * Static, so each new adapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private int margin = 10;

	public TopicAdapter(List<Topic> topicList, Activity activity) {
		this.topicList = topicList;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		// Done once, and reused for every row's margins.
		margin = ConvertUtil.dip2px(activity, margin);
	}

	@Override
	public int getCount() {
		return topicList.size();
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
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder h = null;
		if (view == null) {
			h = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_topic, null);
			h.t_title = (TextView) view.findViewById(R.id.t_title);
			h.t_time = (TextView) view.findViewById(R.id.t_time);
			h.t_like = (TextView) view.findViewById(R.id.t_like);
			h.t_comment = (TextView) view.findViewById(R.id.t_comment);
			// Storing the holder before relative_body is assigned still works, because the tag
			// refers to the same holder object that receives the field next.
			view.setTag(h);

			h.relative_body = (RelativeLayout) view
					.findViewById(R.id.relative_body);
		} else {
			h = (ViewHolder) view.getTag();
		}
		Topic topic = topicList.get(i);
		h.t_title.setText(topic.getTitle());
		h.t_time.setText(topic.getCreatedDate());
		h.t_like.setText(StringUtil.getNumStr(topic.getCareCount()));
		h.t_comment.setText(StringUtil.getNumStr(topic.getCommentCount()));
		// 首项留上边距，末项留下边距
		if (i == 0) {
			// The cast expects relative_body's layout params to be RelativeLayout params.
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) h.relative_body
					.getLayoutParams();
			para.setMargins(0, margin, 0, 0);
			h.relative_body.setLayoutParams(para);
		} else if (i == topicList.size() - 1) {
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) h.relative_body
					.getLayoutParams();
			para.setMargins(0, 0, 0, margin);
			h.relative_body.setLayoutParams(para);
		} else {
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) h.relative_body
					.getLayoutParams();
			para.setMargins(0, 0, 0, 0);
			h.relative_body.setLayoutParams(para);
		}
		return view;
	}

	static public class ViewHolder {
		public TextView t_title;
		public TextView t_time;
		public TextView t_like;
		public TextView t_comment;
		public RelativeLayout relative_body;
	}
}
