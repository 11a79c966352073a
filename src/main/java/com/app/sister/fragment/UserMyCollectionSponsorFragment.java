/*
 * Lists the topics the signed-in user started and lets them open or delete each one. onCreate
 * sends the load request, onCreateView binds topicList to the adapter and the list listeners, and
 * httpResponse refills the list and toggles the empty hint. A click opens the topic detail page by
 * topic ID. A long press asks for confirmation before sending a delete, and a successful delete
 * reloads the whole list through the same load branch.
 */
package com.app.sister.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.adapter.user.MyTopicSponsorAdapter;
import com.app.sister.bean.user.JsonPersonTopic;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的-收藏-我发起的
 * 
 */
public class UserMyCollectionSponsorFragment extends Fragment implements
		HttpResponseListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private UserMyCollectionSponsorFragment mContext;
	private Activity activity;
	private PullToRefreshListView listView_topic;
	private TextView textView_empty; // 空列表时提示
	private BaseAdapter myAdapter; // 列表适配器
	/**
	 * Shared with the adapter, so it is refilled in place and never reassigned.
	 */
	private List<JsonPersonTopic> topicList = new ArrayList<JsonPersonTopic>(); // 列表数据集
	private String LOGTAG = UserMyCollectionSponsorFragment.class
			.getSimpleName();// 用户日志Tag标识

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局
		View contextView = inflater.inflate(
				R.layout.activity_user_mycollection_fragment_item, container,
				false);
		// 控件响应
		listView_topic = (PullToRefreshListView) contextView
				.findViewById(R.id.listView_topic);
		listView_topic.setMode(PullToRefreshBase.Mode.DISABLED); // 关闭上下拉操作
		textView_empty = (TextView) contextView
				.findViewById(R.id.textView_empty);
		// 为列表绑定数据
		myAdapter = new MyTopicSponsorAdapter(activity, topicList);
		listView_topic.setAdapter(myAdapter);
		// Clicks are set on the pull-to-refresh wrapper, while long presses are set on its inner
		// ListView.
		listView_topic.setOnItemClickListener(mContext);
		// 为刷新列表内部的listView设置长按事件
		ListView listView = listView_topic.getRefreshableView();
		listView.setOnItemLongClickListener(mContext);
		// 判断数据是否为空，来设置空列表提示的显示或隐藏
		if (topicList.size() > 0) {
			textView_empty.setVisibility(View.GONE);
		} else {
			textView_empty.setVisibility(View.VISIBLE);
		}
		return contextView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化变量
		mContext = this;
		// getActivity is already available in onCreate, and both fields are set before
		// onCreateView reads them.
		activity = this.getActivity();
		// 设置请求参数，并发送
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// No parameters are sent; the last argument is false here and true for the reload after a
		// delete.
		HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_TOPIC, paramList,
				mContext, HttpParam.ID.USER_CENTER_GET_PERSON_TOPIC, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void httpResponse(String result, int ret, String msg,
			boolean islast, int hid) {
		String reStr = "";
		switch (hid) {
		case HttpParam.ID.USER_CENTER_GET_PERSON_TOPIC: // 获取用户发起的话题
			if (ret == HttpParam.RESPON_SUCCESS) {
				reStr = "偶滴关心-用户发起的，获取成功，结果为：" + result;
				LogUtil.i(LOGTAG, reStr);
				// Replace the contents, then notify the adapter so the rows redraw.
				topicList.clear();
				topicList.addAll(JsonUtil.json2Entity(result,
						new TypeToken<List<JsonPersonTopic>>() {
						}));
				myAdapter.notifyDataSetChanged();
				// 判断数据是否为空，来设置空列表提示的显示或隐藏
				if (topicList.size() > 0) {
					textView_empty.setVisibility(View.GONE);
				} else {
					textView_empty.setVisibility(View.VISIBLE);
				}
			} else if (ret == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, msg);
				DialogUtil.showLoginDialog(activity, msg);
			} else {
				ToastUtil.showShotToast(msg);
			}
			break;
		case HttpParam.ID.USER_CENTER_DEL_PERSON_TOPIC:// 删除用户发起的话题
			if (ret == HttpParam.RESPON_SUCCESS) {
				reStr = "偶滴关心-用户发起的，删除操作成功，结果为：" + result;
				LogUtil.i(LOGTAG, reStr);
				// 重新加载列表数据
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				// The deleted topic is not removed locally; a fresh load replaces the whole list.
				HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_TOPIC,
						paramList, mContext, HttpParam.ID.USER_CENTER_GET_PERSON_TOPIC, true);
			} else if (ret == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, msg);
				DialogUtil.showLoginDialog(activity, msg);
			} else {
				ToastUtil.showShotToast(msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.i(LOGTAG, "偶滴关心-发起的，列表项的点击事件-查看详情操作");
		// Positions are one ahead of topicList indices, so position 1 maps to index 0.
		JsonPersonTopic topic = topicList.get(position - 1);
		opt_jump2Detail(topic.getTopicID());
	}

	/**
	 * 跳转详情
	 * 
	 * @param topicID
	 */
	private void opt_jump2Detail(String topicID) {
		// The detail page receives the topic ID under the key "id".
		Bundle bundle = new Bundle();
		bundle.putString("id", topicID);
		ActivityUtil.jumpToPage(activity, TopicInfoActivity.class, bundle);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		LogUtil.i(LOGTAG, "偶滴关心-发起的，列表项的长按点击事件-删除操作");
		JsonPersonTopic topic = topicList.get(position - 1);
		// The topic ID is captured before the dialog opens, so the delete targets the pressed row
		// even if the list changes meanwhile.
		final String topicId = topic.getTopicID();
		// 弹出确认提示对话框，确认后，再做相应操作
		DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<NameValuePair> paramList = new ArrayList<NameValuePair>();
						paramList.add(new BasicNameValuePair("topicId", topicId));
						HttpHelper.send(
								HttpParam.URL.USER_CENTER_DEL_PERSON_TOPIC,
								paramList, mContext, HttpParam.ID.USER_CENTER_DEL_PERSON_TOPIC, true);
					}
				}, activity);
		// Consumes the long press so that no click follows it.
		return true;
	}
}
