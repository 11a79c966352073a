/*
 * Lists the user's topic messages from a JSON string passed in the fragment arguments and opens a
 * topic's detail page when a row is tapped. All setup happens in onCreateView: it inflates the
 * layout, turns off pull gestures, parses the "lisTopic" argument, attaches the adapter and click
 * listener, and toggles the empty-state text. The remaining overrides only call through to the
 * superclass, and httpResponse does nothing.
 */
package com.app.sister.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.adapter.user.MyMsgTopicAdapter;
import com.app.sister.bean.user.JsonTopicMsg;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-圈子(我的消息)-话题Fragment
 */
public class UserMyMsgTopicFragment extends Fragment implements
		HttpResponseListener {

	/** 列表控件 */
	private PullToRefreshListView listView_topic;
	/** 提示框 */
	private TextView textView_empty;

	/** 上下文 */
	private Activity activity;

	/** 适配器 */
	private BaseAdapter myAdapter;

	/** 话题集合 */
	private List<JsonTopicMsg> lisTopic = new ArrayList<JsonTopicMsg>();

	/** 打印Log的TAG */
	private String LOGTAG = UserMyMsgTopicFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contextView = inflater
				.inflate(R.layout.fragment_user_mymsg_topic_fragment,
						container, false);

		listView_topic = (PullToRefreshListView) contextView
				.findViewById(R.id.listView_topic);
		// Pull gestures are off; the rows come only from the arguments parsed here.
		listView_topic.setMode(PullToRefreshBase.Mode.DISABLED);
		textView_empty = (TextView) contextView
				.findViewById(R.id.textView_empty);

		// 适配器
		String str_lisTopic = this.getArguments().getString("lisTopic");
		LogUtil.i(LOGTAG, str_lisTopic);
		// Parsing happens only for a non-empty string; otherwise the initial empty list is kept
		// and the empty text is shown.
		if (!StringUtil.isEmpty(str_lisTopic)) {
			lisTopic = JsonUtil.json2Entity(str_lisTopic,
					new TypeToken<List<JsonTopicMsg>>() {
					});
		}
		// Taken here because this fragment has no onAttach override, and it must be set before the
		// adapter and navigation use it.
		activity = getActivity();
		myAdapter = new MyMsgTopicAdapter(activity, lisTopic);
		listView_topic.setAdapter(myAdapter);
		// 点击监听事件-查看话题详情
		listView_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtil.i(LOGTAG, "偶滴关心-发起的，列表项的点击事件-查看详情操作");
				// Positions are one higher than list indexes, so position 1 maps to lisTopic index
				// 0.
				JsonTopicMsg topic = lisTopic.get(position - 1);
				opt_jump2Detail(topic.getTopicID());
			}
		});

		if (lisTopic.size() > 0) {
			textView_empty.setVisibility(View.GONE);
		} else {
			textView_empty.setVisibility(View.VISIBLE);
		}

		return contextView;
	}

	/**
	 * 查看话题详情
	 * 
	 * @param topicId
	 *            话题ID
	 */
	private void opt_jump2Detail(String topicId) {
		Bundle bundle = new Bundle();
		// The detail page receives the topic ID under the key "id".
		bundle.putString("id", topicId);
		ActivityUtil.jumpToPage(activity, TopicInfoActivity.class, bundle,
				true, 0, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * No request is sent from this fragment, so this callback has nothing to handle.
	 */
	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
	}

}
