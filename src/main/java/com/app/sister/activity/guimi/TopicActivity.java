/*
 * Shows a paged list of topics with pull-down refresh and pull-up load-more, opens a topic on tap,
 * and opens NewTopicActivity for a logged-in user or LoginActivity otherwise. Paging rests on
 * pageTime, set when a refresh starts, and on pageIndex, which getTopicHttp sends and httpResponse
 * advances after each successful page. Page 1 replaces topicList and later pages append to it. The
 * handler closes the refresh header or footer after each response, or at once when the last page
 * is already loaded.
 */
package com.app.sister.activity.guimi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.adapter.guimi.TopicAdapter;
import com.app.sister.bean.guimi.Topic;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DateUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 话题界面
 *
 */
public class TopicActivity extends BaseActivity implements HttpResponseListener {

	/**
	 * 话题翻页时间、页码、是否最后一页
	 */
	private String pageTime;

	/**
	 * Next page to request; starts at 1, is reset by pull-down and is advanced only on success.
	 */
	private int pageIndex = 1;

	/**
	 * Taken from the last successful response; while true, pull-up sends no request.
	 */
	private boolean isLast = false;

	protected static final int CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER = 0x181;

	/**
	 * 话题列表，adapter，创建按钮，listview
	 */
	private List<Topic> topicList = new ArrayList<Topic>();

	private TopicAdapter adapter;

	private Button b_create;

	private PullToRefreshListView list_topic;

	/**
	 * 是否显示错误提示
	 */
	private boolean showFault;

	/**
	 * 关闭下拉刷新
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER:
				list_topic.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * 初始化视图
	 */
	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_topic);
		list_topic = (PullToRefreshListView) findViewById(R.id.list_topic);
		// BOTH enables pull-down refresh and pull-up loading.
		list_topic.setMode(PullToRefreshBase.Mode.BOTH);
		b_create = (Button) findViewById(R.id.b_create);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// pageTime is set before the first request and on each pull-down, and pull-up reuses it.
		pageTime = DateUtil.now();
		// Only this first load passes true, so only its failures show a toast.
		getTopicHttp(true);
		list_topic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageTime = DateUtil.now();
				pageIndex = 1;
				getTopicHttp(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isLast) {
					// Already on the last page, so the footer is just closed.
					handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
				} else {
					getTopicHttp(false);
				}
			}
		});
		adapter = new TopicAdapter(topicList, this);
		list_topic.setAdapter(adapter);
		list_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not position, indexes topicList.
				Topic topic = topicList.get((int) id);
				Intent intent = new Intent();
				intent.setClass(TopicActivity.this, TopicInfoActivity.class);
				intent.putExtra("id", topic.getTopicID());
				startActivity(intent);
			}
		});

		b_create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both a current user and the login flag are required; otherwise the login screen
				// opens.
				if (SisterApplication.getInstance().currUser != null
						&& SisterApplication.getInstance().isLogin) {
					Intent intent = new Intent();
					intent.setClass(TopicActivity.this, NewTopicActivity.class);
					startActivity(intent);
				} else {
					ActivityUtil.startActivity(TopicActivity.this, LoginActivity.class);

				}
			}
		});

	}

	/**
	 * 初始化标题
	 */
	public void initTitleView() {
		setTitleText("话题");
		setLeftDefault();
	}

	/**
	 * 获取话题列表
	 */
	public void getTopicHttp(boolean show) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("pageTime", pageTime));
		paramList.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		HttpHelper.send(HttpParam.URL.GET_ALL_TOPIC, paramList, this, HttpParam.ID.GET_ALL_TOPIC, show);
		// Records whether a failure of this request should show a toast.
		showFault = show;
	}

	/**
	 * Http接口处理模块
	 */
	@Override
	public void httpResponse(String result, int code, String msg, boolean isLast, int id) {
		switch (id) {
		/** 获取话题列表 **/
		case HttpParam.ID.GET_ALL_TOPIC:
			// The refresh widget is closed whatever the outcome.
			handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
			if (code == HttpParam.RESPON_SUCCESS) {
				this.isLast = isLast;
				// pageIndex still names the page just requested, because it is increased only
				// below.
				if (pageIndex == 1) {
					topicList.clear();
				}
				topicList.addAll(JsonUtil.json2Entity(result, new TypeToken<List<Topic>>() {
				}));
				adapter.notifyDataSetChanged();
				// For example, after page 1 loads, the next pull-up asks for page 2.
				pageIndex++;
			} else if(code == HttpParam.RESPON_BAD_ID){
				goLogin();
			} else {
				// Failures of later loads stay silent because showFault is false for them.
				if (showFault) {
					ToastUtil.showShotToast(msg);
				}
			}
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
