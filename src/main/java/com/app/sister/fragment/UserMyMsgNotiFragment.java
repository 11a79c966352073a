/*
 * Shows a read-only list of notice messages passed in through the fragment arguments as a JSON
 * string under "lisNotice". onCreateView parses that string into lisNotice, binds it to the
 * adapter, and shows the empty hint when there are no messages; no network request or refresh
 * happens here.
 */
package com.app.sister.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.adapter.user.MyMsgNotificationAdapter;
import com.app.sister.bean.user.JsonNoticeMsg;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-消息通知
 * 
 */
public class UserMyMsgNotiFragment extends Fragment {
	private Context mContext;
	private PullToRefreshListView listView_noti;
	private TextView textView_empty; // 空列表时提示
	private BaseAdapter myAdapter; // 列表适配器
	private List<JsonNoticeMsg> lisNotice = new ArrayList<JsonNoticeMsg>(); // 通知消息集合
	private String LOGTAG = UserMyMsgNotiFragment.class.getSimpleName();// 用户日志Tag标识

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局
		View contextView = inflater.inflate(
				R.layout.activity_user_mymsg_noti_fragment_item, container,
				false);
		// 获取通知消息数据
		String str_lisNotice = getArguments().getString("lisNotice");
		LogUtil.i(LOGTAG, str_lisNotice);
		if (!StringUtil.isEmpty(str_lisNotice)) {
			// The parsed list replaces the field before the adapter is built, so the adapter
			// receives the parsed messages.
			lisNotice = JsonUtil.json2Entity(str_lisNotice,
					new TypeToken<List<JsonNoticeMsg>>() {
					});
		}
		// 控件响应
		mContext = this.getActivity();
		listView_noti = (PullToRefreshListView) contextView
				.findViewById(R.id.listView_noti);
		listView_noti.setMode(PullToRefreshBase.Mode.DISABLED); // 关闭上下拉操作
		textView_empty = (TextView) contextView
				.findViewById(R.id.textView_empty);
		// 为列表绑定数据
		myAdapter = new MyMsgNotificationAdapter(mContext, lisNotice);
		listView_noti.setAdapter(myAdapter);
		// 判断数据是否为空，来设置空列表提示的显示或隐藏
		if (lisNotice.size() > 0) {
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
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
