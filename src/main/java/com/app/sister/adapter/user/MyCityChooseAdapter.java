/*
 * Shows one region name per row from a list of JsonRegionTree nodes. Rows are inflated once and
 * then recycled. There is no holder, so each bind looks up the text view again with findViewById
 * before it sets the name.
 */
package com.app.sister.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.bean.user.JsonRegionTree;

import java.util.List;

/**
 * 选择城市列表, 每行一个地区名
 */
public class MyCityChooseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<JsonRegionTree> list;

	public MyCityChooseAdapter(Context context, List<JsonRegionTree> list) {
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
		if (convertView == null) {
			// Inflated without a parent, so the ListView supplies its own layout params for the
			// row.
			convertView = inflater.inflate(R.layout.adapter_city_choose_item, null);
		}
		((TextView) convertView.findViewById(R.id.textView_city_name)).setText(list.get(position).getRegionName());
		return convertView;
	}
}
