/*
 * Shows the user's cared-about topics and knowledge entries in a pull-to-refresh list with pulling
 * disabled, backed by topicList. onCreate requests the list, and httpResponse refills topicList,
 * refreshes the adapter and toggles the empty-text view. A tap opens the topic or knowledge detail
 * page by collection type unless the item is flagged deleted. A long press asks for confirmation
 * before sending a delete request. A successful delete triggers a fresh list request, so the rows
 * follow the server instead of being removed locally.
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
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.adapter.user.MyTopicCareAdapter;
import com.app.sister.bean.user.JsonPersonCare;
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
 * 我的页面-偶滴关心的页面
 */
public class UserMyCollectionCareFragment extends Fragment implements HttpResponseListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	/* 基础变量的声明 */
	private UserMyCollectionCareFragment mContext;
	private Activity activity;
	private String LOGTAG = UserMyCollectionCareFragment.class.getSimpleName();
	

	private BaseAdapter myAdapter; // ListView的Adapter
	private PullToRefreshListView listView_topic; // 关心列表的ListView
	private TextView textView_empty; // 空数据的展示
	
	
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place; assigning a
	 * new list would leave the adapter showing the old one.
	 */
	private List<JsonPersonCare> topicList = new ArrayList<JsonPersonCare>();	

		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View contextView = inflater.inflate(R.layout.activity_user_mycollection_fragment_item, container, false);
		
		/*
		 * 页面内控件初始化
		 */
		listView_topic = (PullToRefreshListView) contextView.findViewById(R.id.listView_topic);
		listView_topic.setMode(PullToRefreshBase.Mode.DISABLED);
		textView_empty = (TextView) contextView.findViewById(R.id.textView_empty);
		// activity and mContext were set in onCreate, which Android runs before onCreateView, so
		// they are non-null here.
		myAdapter = new MyTopicCareAdapter(activity, topicList);
		listView_topic.setAdapter(myAdapter);
		listView_topic.setOnItemClickListener(mContext);
		ListView listView = listView_topic.getRefreshableView();
		listView.setOnItemLongClickListener(mContext);

		// When the view is recreated after the list was already loaded, this shows the rows at
		// once instead of the empty text.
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
		mContext = this;
		activity = getActivity();
		
		//发送http请求：获取用户关心的列表
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_CARE, paramList,
				mContext, HttpParam.ID.USER_CENTER_GET_PERSON_CARE, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	/* 网络请求 - 回调方法
	 * ------------------------------------
	 * 411 : 获取用户关心的列表
	 * 412 : 删除用户关心的项
	 */
	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_CENTER_GET_PERSON_CARE:
			if (code == HttpParam.RESPON_SUCCESS) {
				
				LogUtil.i(LOGTAG, "偶滴关心-用户关心的，获取成功，结果为：" + data);
				topicList.clear();
				// The reply is parsed as a JSON array of JsonPersonCare through a TypeToken,
				// because the generic element type is erased at runtime.
				topicList.addAll(JsonUtil.json2Entity(data, new TypeToken<List<JsonPersonCare>>() {
				}));
				
				myAdapter.notifyDataSetChanged();
				
				if (topicList.size() > 0) {
					textView_empty.setVisibility(View.GONE);
				} else {
					textView_empty.setVisibility(View.VISIBLE);
				}
				
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(activity, message);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.USER_CENTER_DEL_PERSON_CARE:
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "偶滴关心-用户关心的，删除操作成功，结果为：" + data);
				
				//发送http请求：更新关心列表
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				// Reloading instead of dropping the row keeps topicList in step with the server
				// after the deletion.
				HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_CARE, paramList,
						mContext, HttpParam.ID.USER_CENTER_GET_PERSON_CARE, true);
				
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(activity, message);
			} else {
				LogUtil.i(LOGTAG, "偶滴关心-用户关心的，删除操作失败，结果为：" + data);
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/* 列表项的点击事件-查看详情 */
		LogUtil.i(LOGTAG, "偶滴关心-发起的，列表项的点击事件-查看详情操作");
		
		// The list position runs one ahead of the topicList index, so position 1 selects the first
		// item.
		JsonPersonCare careInfo = topicList.get(position - 1);
		
		// Deleted items only show a toast naming their kind: type 0 is a topic and type 1 a
		// knowledge entry; any other type with the flag does nothing.
		if ("1".equals(careInfo.getIsDeleted())) {
			if (careInfo.getCollectionType() == 0) {
				ToastUtil.showShotToast("该话题已被删除");
				
			} else if (1 == careInfo.getCollectionType()) {
				ToastUtil.showShotToast("该知识库已被删除");
			}
		
		} else {
			opt_jump2Detail(careInfo);
		}
		
	}
	
	/**
	 * 跳转到下一级页面
	 * 
	 * @param careInfo
	 * 
	 */
	private void opt_jump2Detail(JsonPersonCare careInfo) {
		int CommentType = careInfo.getCollectionType();
		Bundle bundle = new Bundle();

		// Each target page reads a different bundle key: "id" for topics and "KnowledgeID" for
		// knowledge entries; types other than 0 and 1 open nothing.
		if (CommentType==0) {
			bundle.putString("id", careInfo.getRelationID());
			ActivityUtil.jumpToPage(activity, TopicInfoActivity.class, bundle);

		} else if (1 == CommentType) {
			bundle.putString("KnowledgeID", careInfo.getRelationID());
			ActivityUtil.jumpToPage(activity, KnowledgeDetailActivity.class, bundle);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		LogUtil.i(LOGTAG, "偶滴关心-发起的，列表项的长按点击事件-删除操作");
		JsonPersonCare careInfo = topicList.get(position - 1);

		// Copied into a final local so the dialog's click listener can still use it after this
		// method returns.
		final String CollectionID = careInfo.getCollectionID();
		
		DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//发送HTTP请求：删除偶滴关心-话题/知识库
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				// 收藏ID
				paramList.add(new BasicNameValuePair("CollectionID", CollectionID));
				// 发送http请求
				HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_CARE, paramList,
						mContext, HttpParam.ID.USER_CENTER_DEL_PERSON_CARE, true);
			}
		}, activity);

		// Returning true consumes the long press, so it does not also fire onItemClick.
		return true;
	}

}
