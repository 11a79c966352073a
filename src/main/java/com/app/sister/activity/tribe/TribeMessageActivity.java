/*
 * Shows the user's tribe messages in a pull-to-refresh list that is loaded page by page through
 * findTopicComment. Each TRIBES_GETTOPICCOMMENT reply is merged into messageList in httpResponse.
 * The pull callbacks and the response share pageIndex, isRefresh and islast: a pull-down resets to
 * page 1 and replaces the list, while a pull-up moves to the next page and appends. Tapping a row
 * marks it read, restyles that row in place and opens TopicInfoCommentActivity at the page and row
 * computed from the message's floor. isTribeMessageCome is raised on a tap and cleared again in
 * onResume.
 */
package com.app.sister.activity.tribe;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.adapter.tribe.TribeMessageAdapter;
import com.app.sister.bean.tribe.TribeMessageModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 部落我的消息
 * 
 */
public class TribeMessageActivity extends BaseActivity implements
		HttpResponseListener {
	/**
	 * Holds this activity so the anonymous listeners can pass it as context and listener. It is
	 * set in initView and must be set before initData builds the adapter.
	 */
	private TribeMessageActivity mContext;
	private PullToRefreshListView listView_message;
	private List<TribeMessageModel> messageList = new ArrayList<TribeMessageModel>();
	private TribeMessageAdapter tribeMessageAdapter;
	private int pageIndex = 1; // 页码 默认为1
	private boolean islast = false; // 是否是最后一页
	/**
	 * True means the next successful reply replaces messageList, and false means the reply is
	 * appended to it.
	 */
	private boolean isRefresh = true; // 是否刷新
	private boolean isFirst = true;
	private TextView textView_empty; // 暂无消息

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag that onItemClick raised before opening the comment screen, so coming
		// back to this screen resets it.
		SisterApplication.getInstance().isTribeMessageCome = false;
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		// 获取我的消息
		case HttpParam.ID.TRIBES_GETTOPICCOMMENT:
			if (code == HttpParam.RESPON_SUCCESS) {
				System.out.println(data);
				List<TribeMessageModel> tribeMessageList = JsonUtil
						.json2Entity(data,
								new TypeToken<List<TribeMessageModel>>() {
								});
				// A null parse result is treated as an empty page, so the merge and the empty hint
				// below still run.
				if (tribeMessageList == null) {
					tribeMessageList = new ArrayList<TribeMessageModel>();
				}
				if (isRefresh) {
					messageList.clear();
				}
				messageList.addAll(tribeMessageList);
				tribeMessageAdapter.notifyDataSetChanged();
				if (messageList.size() > 0) {
					textView_empty.setVisibility(View.GONE);
				} else {
					textView_empty.setVisibility(View.VISIBLE);
				}
				// Stores the server's last-page flag in the field. The parameter has the same
				// name, hence the this prefix.
				this.islast = islast;
			} else {
				// Errors are shown only for the first load. Failures on later pulls stay silent.
				if (isFirst) {
					ToastUtil.showShotToast(message);
				}
				// Undoes the increment made by onPullUpToRefresh. If page 3 fails, pageIndex
				// returns to 2 and the next pull-up asks for page 3 again.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
			}
			isFirst = false;
			// Runs on both success and failure, so the pull header or footer collapses after every
			// reply.
			listView_message.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_tribemessage);
		textView_empty = (TextView) findViewById(R.id.textView_empty);
		initTitleView();
		mContext = this;
		listView_message = (PullToRefreshListView) findViewById(R.id.listView_message);
		listView_message.setMode(PullToRefreshBase.Mode.BOTH);
		listView_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SisterApplication.getInstance().isTribeMessageCome = true;
				// The click position is one ahead of the list index, so the first message row at
				// position 1 reads element 0 of messageList.
				TribeMessageModel messageModel = messageList.get(position - 1);
				// 设置已读
				messageModel.setIsRead(1);
				NetWorkCommon.TribeCommon.setCommentRead(
						messageModel.getRelationID(), mContext);
				// The tapped row's views are restyled directly, so the read state shows at once
				// without notifying the adapter.
				TextView textview_message_comment = (TextView) view
						.findViewById(R.id.textview_message_comment);
				TextView textview_message_commentcount = (TextView) view
						.findViewById(R.id.textview_message_commentcount);
				textview_message_comment.setTextColor(getResources()
						.getColorStateList(
								R.color.tribe_tribeinfo_rightarrow));
				// A parent floor of -1 shows only the content. Otherwise a reply prefix is added,
				// so parent floor 3 with content "hi" shows "回复3楼：hi".
				if (messageModel.getParentFloor() == -1) {
					textview_message_comment
							.setText(messageModel.getContent());
				} else {
					textview_message_comment.setText("回复"
							+ messageModel.getParentFloor() + "楼："
							+ messageModel.getContent());
				}
				textview_message_commentcount.setTextColor(getResources()
						.getColorStateList(
								R.color.tribe_tribeinfo_rightarrow));
				// 打开TopicInfoCommentActivity并定位到对应楼层
				int[] arrPageInfo = SisterCommon.getPageIndexByFloor(messageModel.getFloor());
				// keys and values are parallel lists: the key at index i pairs with the value at
				// the same index, so both must be added in matching order.
				Vector<String> keys = new Vector<String>();
				Vector<String> values = new Vector<String>();
				// 键值对
				keys.add("id");
				keys.add("pageIndex");
				keys.add("selectedRows");
				// 对应的值
				values.add(messageModel.getRelationID());
				// Element 0 of the getPageIndexByFloor result is passed as the page to open, and
				// element 1 is passed as the row to select.
				values.add(arrPageInfo[0]+"");
				values.add(arrPageInfo[1]+"");
				ActivityUtil.startActivity(mContext,
						TopicInfoCommentActivity.class, keys, values);
			}
		});
		listView_message
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LogUtil.i(LOGTAG, "下拉刷新");
						isRefresh = true;
						pageIndex = 1;
						NetWorkCommon.TribeCommon.findTopicComment(isFirst,
								pageIndex, TribeMessageActivity.this);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LogUtil.i(LOGTAG, "上拉加载更多");
						isRefresh = false;
						// On the last page no request is sent and no reply will arrive, so the
						// handler message is what collapses the footer.
						if (!islast) { // 不是最后一页
							pageIndex++;
							NetWorkCommon.TribeCommon.findTopicComment(isFirst,
									pageIndex, TribeMessageActivity.this);
						} else {
							handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
						}
					}
				});
	}

	protected static final int CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER = 0;

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 结束刷新状态
			case CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER:
				// 收起刷新框
				listView_message.onRefreshComplete();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void initData() {
		// Relies on listView_message and mContext already being set in initView. httpResponse
		// changes messageList and then notifies this adapter.
		tribeMessageAdapter = new TribeMessageAdapter(messageList, mContext);
		listView_message.setAdapter(tribeMessageAdapter);
		// The first load counts as a refresh of page 1, so its reply replaces the list.
		isRefresh = true;
		pageIndex = 1;
		// isFirst stays true until this initial request answers. Every pull afterwards passes false.
		NetWorkCommon.TribeCommon.findTopicComment(isFirst, pageIndex, this);
	}

	private void initTitleView() {
		setTitleText("部落消息");
		setLeftDefault();
		setRight2Miss();
	}

}
