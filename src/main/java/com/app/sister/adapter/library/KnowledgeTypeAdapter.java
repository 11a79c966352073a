/*
 * Shows each JsonTopic as a button whose tap opens KnowledgeTopicActivity for that topic. getView
 * binds the topic into the button's tag, and the click listener reads it back from the clicked
 * view. The listener passes topic ID and name to ActivityUtil.startActivity as parallel key and
 * value vectors.
 */
package com.app.sister.adapter.library;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.app.sister.R;
import com.app.sister.activity.library.KnowledgeTopicActivity;
import com.app.sister.bean.library.JsonTopic;
import com.app.sister.util.ActivityUtil;

import java.util.List;
import java.util.Vector;

public class KnowledgeTypeAdapter extends BaseAdapter{
	
	private Activity activity;
	private static LayoutInflater inflater = null;
	private List<JsonTopic> listTopic;
	
	public KnowledgeTypeAdapter(List<JsonTopic> listTopic, Activity activity){
		super();
		this.activity = activity;
		this.listTopic = listTopic;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listTopic.size();
	}

	@Override
	public Object getItem(int position) {
		return listTopic.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.adapter_library_librarytype, null);
			holder.button_typename = (Button)convertView.findViewById(R.id.button_typename);
			
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		JsonTopic tempTopic = listTopic.get(position);
		
		// The topic rides on the button's tag so the listener resolves whichever topic the button
		// was last bound to, even after the row is recycled.
		holder.button_typename.setTag(tempTopic);
		holder.button_typename.setText(tempTopic.getTopicName());
		// A fresh listener replaces the previous one on every bind, so each button has exactly
		// one.
		holder.button_typename.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JsonTopic tempTopic = (JsonTopic)v.getTag();
				
				// Keys and values are added in the same order, so index 0 pairs TopicID with the
				// ID and index 1 pairs TopicName with the name.
				Vector<String> keys = new Vector<String>();
				Vector<String> values = new Vector<String>();
				keys.add("TopicID");
				keys.add("TopicName");
				values.add(tempTopic.getTopicID());
				values.add(tempTopic.getTopicName());
				
				ActivityUtil.startActivity(activity, KnowledgeTopicActivity.class, keys, values);
			}
		});
		return convertView;
	}
	
	private static class ViewHolder{
		public Button button_typename;
	}

}
