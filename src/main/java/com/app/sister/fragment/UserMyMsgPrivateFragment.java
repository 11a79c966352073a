/*
 * Shows the user's private-letter conversations in a list built from a JSON string passed in the
 * fragment arguments, and lets the user open a chat or delete a conversation. Lifecycle callbacks
 * log and capture the host activity and this fragment; onViewCreated wires the list, and onResume
 * parses the "lisLetter" argument, rebuilds the adapter and toggles the empty-state text. A long
 * press asks for confirmation and then sends a delete request whose reply comes back through
 * httpResponse, which on success asks the host activity to fetch the messages again. The host
 * activity must be a UserMyMsgActivityNew for that refresh to work.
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
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.user.UserMyMsgActivityNew;
import com.app.sister.adapter.user.MyMsgPrivateAdapter;
import com.app.sister.bean.user.JsonLetterMsg;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.StringUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的-圈子(我的消息)-私信Fragment
 */
public class UserMyMsgPrivateFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		HttpResponseListener {

	/** 列表控件 */
	private PullToRefreshListView listView_private;
	/** 提示框 */
	private TextView textView_empty;

	/** 上下文 */
	private Activity activity;
	/**
	 * Reference to this fragment, set in onCreate, so the anonymous dialog listener can hand the
	 * fragment to HttpHelper as the response listener.
	 */
	private UserMyMsgPrivateFragment mContext;
	/** 适配器 */
	private BaseAdapter myAdapter;

	/** 私信集合 */
	private List<JsonLetterMsg> lisLetter = new ArrayList<JsonLetterMsg>();

	/** 打印Log的TAG */
	private String LOGTAG = UserMyMsgPrivateFragment.class.getSimpleName();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.i(LOGTAG, "onAttach called...");
		// Kept for the adapter, dialogs, navigation and the cast to UserMyMsgActivityNew after a
		// successful delete.
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(LOGTAG, "onCreate called...");
		mContext = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i(LOGTAG, "onCreateView called...");
		View contextView = inflater.inflate(
				R.layout.activity_user_mymsg_private_fragment_item, container,
				false);
		return contextView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.i(LOGTAG, "onViewCreated called...");

		listView_private = (PullToRefreshListView) view
				.findViewById(R.id.listView_private);
		// Pull gestures are off, so the list changes only when onResume reparses the arguments.
		listView_private.setMode(PullToRefreshBase.Mode.DISABLED);
		textView_empty = (TextView) view.findViewById(R.id.textView_empty);

		listView_private.setOnItemClickListener(this);
		// The long-click listener goes on the inner ListView while the click listener stays on the
		// wrapper view.
		ListView listView = listView_private.getRefreshableView();
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i(LOGTAG, "onActivityCreated called...");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(LOGTAG, "onResume called...");

		// Read on every resume, and getArguments() must be non-null; an empty string leaves the
		// previously parsed list in place (initially an empty list).
		String str_lisLetter = this.getArguments().getString("lisLetter");
		LogUtil.i(LOGTAG, str_lisLetter);
		if (!StringUtil.isEmpty(str_lisLetter)) {
			lisLetter = JsonUtil.json2Entity(str_lisLetter,
					new TypeToken<List<JsonLetterMsg>>() {
					});
		}

		// A new adapter is built on each resume around whatever list the parse produced.
		myAdapter = new MyMsgPrivateAdapter(activity, lisLetter);
		listView_private.setAdapter(myAdapter);

		// The empty-state text shows only when no letters were parsed.
		if (lisLetter.size() > 0) {
			textView_empty.setVisibility(View.GONE);
		} else {
			textView_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.i(LOGTAG, "onPause called...");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.i(LOGTAG, "onStop called...");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.i(LOGTAG, "onDestroyView called...");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i(LOGTAG, "onDestroy called...");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.i(LOGTAG, "onDetach called...");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		LogUtil.i(LOGTAG, "偶滴消息-私信，列表项的长按点击事件-删除操作");
		// Positions from the list are one higher than indexes into lisLetter, so position 1
		// selects element 0.
		final JsonLetterMsg msg = lisLetter.get(position - 1);
		final String toUserId = msg.getToUserID();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				paramList.add(new BasicNameValuePair("ToUser", toUserId));
				// The final flag is passed through unchanged, and the reply arrives in
				// httpResponse tagged with the same ID.
				HttpHelper.send(HttpParam.URL.USER_CENTER_DEL_PERSON_MESSAGE,
						paramList, mContext, HttpParam.ID.USER_CENTER_DEL_PERSON_MESSAGE, true);
			}
		};
		DialogUtil.showConfirmDialog("温馨提示", "确认删除吗？", listener, activity);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转至-与xxx的聊天
		Bundle bundle = new Bundle();
		// Same one-position offset as the long press; the chat screen gets the nickname as "name"
		// and the other user's ID as "id".
		JsonLetterMsg msg = lisLetter.get(position - 1);
		bundle.putString("name", msg.getNickName());
		bundle.putString("id", msg.getToUserID());
		ActivityUtil.jumpToPage(activity, ChatActivity.class, bundle, true, 0,
				false);
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_CENTER_DEL_PERSON_MESSAGE:// 删除偶滴消息-私信
			// On success the list is not edited locally; the host activity is asked to fetch the
			// messages again.
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "偶滴消息-私信，删除成功，结果为：" + data);
				// 刷新列表
				NetWorkCommon.UserCenterCommon
						.findPersonMessage((UserMyMsgActivityNew) activity);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				// A bad-ID code shows a login dialog with the server's message.
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(activity, message);
			} else {
				// Any other code just shows the server message as a toast.
				ToastUtil.showShotToast(message);
			}
			break;
		default:
			break;
		}
	}

}
