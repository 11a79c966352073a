/*
 * Shows a paged, pull-to-refresh list of Brother entries and opens a detail screen for the tapped
 * one. Pulling down or resuming resets to page 1 and marks the next reply to replace the list.
 * Pulling up requests the next page unless the last reply was flagged as the last page, and that
 * reply is appended. The refresh indicator is closed by a message to the handler after every list
 * reply and when no more pages remain.
 */
package com.app.sister.activity.guimi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.guimi.BrotherAdapter;
import com.app.sister.bean.guimi.Brother;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BrotherActivity extends BaseActivity implements HttpResponseListener{
	
	private PullToRefreshListView list_brother;
	private BrotherAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is only cleared and appended in place, then the
	 * adapter is notified.
	 */
	private List<Brother> userList = new ArrayList<Brother>();
	
	/**
	 * Page number of the most recent request; reset to 1 on refresh and stepped back by one when a
	 * load-more request fails.
	 */
	private int pageIndex = 1;
	private boolean islast = false;
	/**
	 * Decides whether the next successful reply replaces the list (true) or is appended to it
	 * (false).
	 */
	private boolean isRefresh = true;
	
	protected static final int CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER = 0;
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER:
				list_brother.onRefreshComplete();
				break;
			default:
				break;
			}

		};
	};
	
	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_brother);
		list_brother = (PullToRefreshListView)findViewById(R.id.list_brother);
		list_brother.setMode(PullToRefreshBase.Mode.BOTH);
		
		list_brother.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				LogUtil.i(LOGTAG, "下拉刷新");
				isRefresh = true;
				pageIndex = 1;
				NetWorkCommon.GirlFriendCommon.findBrotherList(pageIndex, BrotherActivity.this);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//上拉加载更多
				LogUtil.i(LOGTAG, "上拉加载更多");
				isRefresh = false;
				if (!islast){
					pageIndex++;
					NetWorkCommon.GirlFriendCommon.findBrotherList(pageIndex, BrotherActivity.this);
				}else{
					ToastUtil.showShotToast("已加载全部数据");
					handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);

				}
			}
		});
		
		list_brother.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from the pull-to-refresh list run one ahead of userList indexes, so
				// position 1 maps to the first entry.
				Brother userBrother = userList.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(BrotherActivity.this, BrotherInfoActivity.class);
				intent.putExtra("id", userBrother.getBrotherID());
				intent.putExtra("uid", userBrother.getUserID());
				startActivity(intent);
			}
		});
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads page 1 and replaces the list, so coming back from the detail screen
		// shows fresh data.
		isRefresh = true;
		pageIndex = 1;
		NetWorkCommon.GirlFriendCommon.findBrotherList(pageIndex, BrotherActivity.this);
	}

	@Override
	protected void initData() {
		adapter = new BrotherAdapter(userList, this);
		list_brother.setAdapter(adapter);
		
		NetWorkCommon.GirlFriendCommon.findBrotherList(pageIndex, BrotherActivity.this);

	}
	
	public void initTitleView() {
		setTitleText("达人帮");
		setLeftDefault();
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.GET_BROTHER_LIST:
			if (code == HttpParam.RESPON_SUCCESS){
				if (isRefresh){
					userList.clear();
				}
				userList.addAll(JsonUtil.json2Entity(data, new TypeToken<List<Brother>>(){}));
				adapter.notifyDataSetChanged();
				
				// The field takes the flag from this reply, so a later pull-up stops requesting
				// once the server marks the last page.
				this.islast = islast;
			}else{
				// Undoes the increment of a failed load-more. For example, a failed request for
				// page 3 returns pageIndex to 2, so the next pull asks for page 3 again.
				if (!isRefresh && pageIndex > 1){
					pageIndex--;
				}
				ToastUtil.showShotToast(message);
			}
			
			handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
