/*
 * Shows the signed-in user's own responses in a list and lets them open or delete each one.
 * onCreate sends the load request, onCreateView binds topicList to the adapter, and httpResponse
 * refills that same list and toggles the empty hint when results arrive. A click opens either a
 * topic comment page or a knowledge detail page, based on the comment type. A long press asks for
 * confirmation, then sends a delete request. A successful delete triggers a fresh load, which goes
 * back through the load branch of httpResponse.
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
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.adapter.user.MyTopicResponseAdapter;
import com.app.sister.bean.user.JsonPersonComment;
import com.app.sister.common.SisterCommon;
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
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的-收藏-我回应的
 * 
 */
public class UserMyCollectionResponseFragment extends Fragment implements
		HttpResponseListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Holds this fragment; it is passed as the HTTP response listener and as both the click and
	 * long-click listener.
	 */
	private UserMyCollectionResponseFragment mContext;
	private Activity activity;
	private PullToRefreshListView listView_topic;
	private TextView textView_empty; // 空列表时提示
	private BaseAdapter myAdapter; // 列表适配器
	/**
	 * This one list instance is handed to the adapter, so it is cleared and refilled in place;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<JsonPersonComment> topicList = new ArrayList<JsonPersonComment>(); // 列表数据集
	private String LOGTAG = UserMyCollectionResponseFragment.class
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
		myAdapter = new MyTopicResponseAdapter(activity, topicList);
		listView_topic.setAdapter(myAdapter);
		// The click listener goes on the pull-to-refresh wrapper, while the long-click listener
		// has to go on the inner ListView.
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
	public void onResume() {// 重置部落消息标志
		super.onResume();
		// opt_jump2Detail sets this flag to true before opening a topic comment page, so returning
		// here clears it again.
		SisterApplication.getInstance().isTribeMessageCome = false;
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
		// onCreate runs before onCreateView, so mContext and activity are set before onCreateView
		// uses them.
		activity = this.getActivity();
		// 设置请求参数，并发送
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The load request carries no parameters; it passes false as the last argument, unlike the
		// reload after a delete, which passes true.
		HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_COMMENT,
				paramList, mContext, HttpParam.ID.USER_CENTER_GET_PERSON_COMMENT, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void httpResponse(String result, int ret, String msg,
			boolean islast, int hid) {
		String reStr = "";
		// hid tells which request this response belongs to; responses with any other id are
		// ignored.
		switch (hid) {
		case HttpParam.ID.USER_CENTER_GET_PERSON_COMMENT: // 获取个人回应列表
			if (ret == HttpParam.RESPON_SUCCESS) {
				reStr = "偶滴关心-用户回应的，获取成功，结果为：" + result;
				LogUtil.i(LOGTAG, reStr);
				// Clear and addAll keep the instance shared with the adapter, and
				// notifyDataSetChanged then redraws the rows.
				topicList.clear();
				topicList.addAll(JsonUtil.json2Entity(result,
						new TypeToken<List<JsonPersonComment>>() {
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
		case HttpParam.ID.USER_CENTER_DEL_PERSON_COMMENT: // 删除个人回应
			if (ret == HttpParam.RESPON_SUCCESS) {
				reStr = "偶滴关心-用户回应的，删除操作成功，结果为：" + result;
				LogUtil.i(LOGTAG, reStr);
				// 重新加载列表数据
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				// The deleted row is not removed locally; the whole list is requested again, and
				// that response refills it and resets the empty hint.
				HttpHelper.send(HttpParam.URL.USER_CENTER_GET_PERSON_COMMENT,
						paramList, mContext, HttpParam.ID.USER_CENTER_GET_PERSON_COMMENT, true);
			} else if (ret == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, msg);
				DialogUtil.showLoginDialog(activity, msg);
			} else {
				reStr = "偶滴关心-用户回应的，删除操作失败，结果为：" + result;
				LogUtil.i(LOGTAG, reStr);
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
		// Adapter positions are treated as one ahead of topicList indices, so the first data row
		// arrives as position 1.
		JsonPersonComment comment = topicList.get(position - 1);
		// A deleted item only shows a toast: type "0" says the topic is gone, type "1" says the
		// knowledge entry is gone, and other types show nothing.
		if ("1".equals(comment.getIsDeleted())) {
			if ("0".equals(comment.getCommentType())) {
				ToastUtil.showShotToast("该话题已被删除");
			} else if ("1".equals(comment.getCommentType())) {
				ToastUtil.showShotToast("该知识库已被删除");
			}

		} else {
			opt_jump2Detail(comment);
		}
	}

	/**
	 * 跳转话题，知识库详情
	 * 
	 * @param comment
	 */
	private void opt_jump2Detail(JsonPersonComment comment) {
		String CommentType = comment.getCommentType();
		Bundle bundle = new Bundle();
		// The floor is turned into a page index and a selected row, and values are matched to keys
		// by position; for example, {2, 5} gives pageIndex "2" and selectedRows "5".
		if ("0".equals(CommentType)) {
			SisterApplication.getInstance().isTribeMessageCome=true ;
			int[] arrPageInfo = SisterCommon.getPageIndexByFloor(comment
					.getFloor());
			// 跳转页面
			Vector<String> keys = new Vector<String>();
			Vector<String> values = new Vector<String>();
			keys.add("id");
			keys.add("pageIndex");
			keys.add("selectedRows");
			values.add(comment.getRelationID());
			values.add(arrPageInfo[0] + "");
			values.add(arrPageInfo[1] + "");
			ActivityUtil.startActivity(activity, TopicInfoCommentActivity.class,
					keys, values);
		} else if ("1".equals(CommentType)) {
			bundle.putString("KnowledgeID", comment.getRelationID());
			ActivityUtil.jumpToPage(activity, KnowledgeDetailActivity.class,
					bundle);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		LogUtil.i(LOGTAG, "偶滴关心-发起的，列表项的长按点击事件-删除操作");
		JsonPersonComment comment = topicList.get(position - 1);
		// The id is captured before the dialog opens, so the confirm action deletes this row even
		// if topicList is refilled meanwhile.
		final String CommentID = comment.getCommentID();
		// 弹出确认提示对话框，确认后，再做相应操作
		DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<NameValuePair> paramList = new ArrayList<NameValuePair>();
						paramList.add(new BasicNameValuePair("CommentID",
								CommentID));
						HttpHelper.send(
								HttpParam.URL.USER_CENTER_DEL_PERSON_COMMENT,
								paramList, mContext, HttpParam.ID.USER_CENTER_DEL_PERSON_COMMENT, true);
					}
				}, activity);
		// Returning true consumes the long press, so it is not also handled as a click.
		return true;
	}
}
