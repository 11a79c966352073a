/*
 * Lists saved diagnosis results, each row showing the result name and its saved date. The first
 * getView for a row inflates the layout and caches both text views in a ViewHolder tag. Later
 * calls on a recycled row take the holder from the tag and rewrite both texts, so a row never
 * keeps values from an earlier position.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.JsonDiagniseResult;

import java.util.List;

/**
 * 健康档案列表: 诊断结果名称和保存时间
 */
public class MyDiagniseAdapter extends BaseAdapter {

	/**
	 * Caches the row's views so a recycled row skips findViewById. It is only valid for views
	 * inflated from adapter_diagnise_item.
	 */
	static class ViewHolder {
		TextView textView_name;
		TextView textView_time;
	}

	private LayoutInflater inflater;
	private List<JsonDiagniseResult> list;

	public MyDiagniseAdapter(Context context, List<JsonDiagniseResult> list) {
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
			convertView = inflater.inflate(R.layout.adapter_diagnise_item, null);
			holder = new ViewHolder();
			holder.textView_name = (TextView) convertView.findViewById(R.id.textView_diagnise_name);
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_diagnise_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JsonDiagniseResult result = list.get(position);
		holder.textView_name.setText(result.getResultName());// 结果名称
		holder.textView_time.setText(result.getCreatedDate());// 保存时间
		return convertView;
	}
}
