/*
 * Builds one list row per DoubleOptions entry, each row with two slots that are shown or hidden
 * independently. getView inflates adapter_options only when the ListView offers no recycled view,
 * caches the child views in a ViewHolder stored as the view's tag, and on later calls only reads
 * that tag back. Slot one is shown when getOptions1() is non-null and slot two when getOptions2()
 * is non-null. Both slots are set on every call because a recycled row still carries the
 * visibility left by its previous position.
 */
package com.app.sister.adapter.auto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.auto.OptionsActivity;
import com.app.sister.bean.auto.DoubleOptions;

import java.util.List;

/**
 * 意图适配器
 */



public class OptionsAdapter extends BaseAdapter {

	private List<DoubleOptions> optionsList;
	private OptionsActivity activity;
	/**
	 * Static, so every adapter instance shares one inflater, and each constructor call replaces it
	 * with one from the newest activity.
	 */
	private static LayoutInflater inflater = null;
	
	public OptionsAdapter(List<DoubleOptions> optionsList, OptionsActivity activity){
		this.optionsList = optionsList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}
	

	@Override
	public int getCount() {
		return optionsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index rather than the DoubleOptions, so callers that need the data
		// must index optionsList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.adapter_options, null);
			
			holder.b_1 = (ImageView) convertView.findViewById(R.id.b_1);
			holder.b_2 = (ImageView) convertView.findViewById(R.id.b_2);
			holder.relative_1 = (RelativeLayout) convertView.findViewById(R.id.relative_1);
			holder.relative_2 = (RelativeLayout) convertView.findViewById(R.id.relative_2);
			holder.t_1 = (TextView) convertView.findViewById(R.id.t_1);
			holder.t_2 = (TextView) convertView.findViewById(R.id.t_2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DoubleOptions doubleOptions = optionsList.get(position);
		
		// INVISIBLE, unlike GONE, keeps the hidden slot's space in the layout, so the other slot
		// keeps its place when only one option exists.
		if(doubleOptions.getOptions1() != null){
			holder.relative_1.setVisibility(View.VISIBLE);
			holder.b_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}else{
			holder.relative_1.setVisibility(View.INVISIBLE);
		}
		
		
		if(doubleOptions.getOptions2() != null){
			holder.relative_2.setVisibility(View.VISIBLE);
			holder.b_2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}else{
			holder.relative_2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the six looked-up child views, so a reused row skips the findViewById calls.
	 */
	public static class ViewHolder {
		public ImageView b_1;
		public ImageView b_2;
		public TextView t_1;
		public TextView t_2;
		public RelativeLayout relative_1;
		public RelativeLayout relative_2;

	}

}
