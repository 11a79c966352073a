/*
 * Binds a list of Assess records to ListView rows that show the reviewer name, the star rating,
 * the review text and the date. getCount and getItem read straight from the list passed in.
 * getView inflates a row only once and caches its four views in a ViewHolder stored as the row's
 * tag. On every show or reuse it refills those views from the Assess at that position.
 */
package com.app.sister.adapter.guimi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.guimi.Assess;
import com.app.sister.view.StarView;

import java.util.List;

/**
 * 大哥哥的评价列表: 评价人, 星级, 内容, 时间
 */
public class AssessAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so changes to the caller's list appear once the adapter is
	 * notified of them.
	 */
	private List<Assess> list;
	private LayoutInflater inflater;

	public AssessAdapter(List<Assess> list, Activity activity) {
		this.list = list;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_assess_item, null);
			holder = new ViewHolder();
			holder.textView_name = (TextView) convertView.findViewById(R.id.textView_assess_name);
			holder.starView_level = (StarView) convertView.findViewById(R.id.starView_assess_level);
			// Called once when the holder is built, not on each bind, so the setting stays with
			// the recycled row.
			holder.starView_level.setChange(false);
			holder.textView_content = (TextView) convertView.findViewById(R.id.textView_assess_content);
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_assess_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Assess assess = list.get(position);
		holder.textView_name.setText(assess.getNickName());// 评价人
		holder.starView_level.setValue(assess.getLevel());// 星级
		holder.textView_content.setText(assess.getContent());// 评价内容
		holder.textView_time.setText(assess.getCreatedDate());// 评价时间
		return convertView;
	}

	static class ViewHolder {
		TextView textView_name;
		StarView starView_level;
		TextView textView_content;
		TextView textView_time;
	}
}
