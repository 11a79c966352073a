/*
 * Shows a list of Topic objects as rows of title, creation date, care count and comment count,
 * reusing rows through a ViewHolder kept in each view's tag.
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

public class GuimiAdapter extends BaseAdapter {
	private List<Topic> topicList;
	/**
	 * Static, so the most recently constructed adapter's inflater is shared by every instance.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private int margin = 10;

	public GuimiAdapter(List<Topic> topicList, Activity activity) {
		this.topicList = topicList;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		// Converts the 10 dp default into pixels for the current screen density.
		margin = ConvertUtil.dip2px(activity, margin);
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Topic.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder h = null;
		// Inflates and caches child views only when there is no row to recycle; otherwise the
		// stored holder is reused.
		if (view == null) {
			h = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_guimi, null);
			h.t_title = (TextView) view.findViewById(R.id.t_title);
			h.t_time = (TextView) view.findViewById(R.id.t_time);
			h.t_like = (TextView) view.findViewById(R.id.t_like);
			h.t_comment = (TextView) view.findViewById(R.id.t_comment);
			h.relative_body = (RelativeLayout) view
					.findViewById(R.id.relative_body);
			view.setTag(h);
		} else {
			h = (ViewHolder) view.getTag();
		}
		Topic topic = topicList.get(i);
		h.t_title.setText(topic.getTitle());
		h.t_time.setText(topic.getCreatedDate());
		// Both counts pass through StringUtil.getNumStr before display.
		h.t_like.setText(StringUtil.getNumStr(topic.getCareCount()));
		h.t_comment.setText(StringUtil.getNumStr(topic.getCommentCount()));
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
