/*
 * Lists the knowledge entries of one topic, whose ID and name arrive as intent extras, in a
 * pull-to-refresh list; tapping an entry opens its detail page. initData reads the extras, titles
 * the page with the name and asks for page 1. Pulling down asks for page 1 again, and pulling up
 * asks for the next page, always for the same topic. Each response reaches httpResponse, which
 * uses the shared isRefresh flag to replace or append, then updates pageIndex, islast and the
 * empty view. A handler message closes the refresh header or footer.
 */
package com.app.sister.activity.library;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.library.KnowledgeTopicAdapter;
import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.common.NetWorkCommon;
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

public class KnowledgeTopicActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpResponseListener {

	private PullToRefreshListView listView_library;
	public String LOGTAG = KnowledgeTopicActivity.class.getSimpleName();
	private KnowledgeTopicActivity mContext;
	private List<KnowledgeListDto> knowledgeList = new ArrayList<KnowledgeListDto>();
	private KnowledgeTopicAdapter myAdapter;
	private String TopicID;
	private TextView textView_empty;
	private String TopicName;
	/**
	 * Passed with every request; true only for the request from initData.
	 */
	private boolean isFirst = true;
	/**
	 * Page last asked for; reset to 1 only when a refresh succeeds.
	 */
	private int pageIndex = 1;
	/**
	 * Last-page flag from the latest successful response; once it is true, pulling up sends
	 * nothing.
	 */
	private boolean islast = false;
	/**
	 * Tells httpResponse whether to replace the list (true) or append to it (false).
	 */
	private boolean isRefresh = true;

	@Override
	protected void initView() {
		mContext = this;
		// The title set here is replaced by the topic name in initData.
		initTitleView();
		addContent(R.layout.activity_knowledge_topic);
		listView_library = (PullToRefreshListView) findViewById(R.id.listView_library);
		listView_library.setMode(PullToRefreshBase.Mode.BOTH);
		listView_library.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtil.i(LOGTAG, "下拉刷新");
				isRefresh = true;
				// TopicID is read in initData, so pulls use the topic from the intent.
				NetWorkCommon.GirlFriendCommon.findKnowledgeListBySpecial(isFirst, TopicID, 1, KnowledgeTopicActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtil.i(LOGTAG, "上拉加载更多");
				isRefresh = false;
				if (!islast) {
					// Advanced before the request and stepped back by httpResponse on failure,
					// e.g. 3 to 4 and back to 3.
					pageIndex++;
					NetWorkCommon.GirlFriendCommon.findKnowledgeListBySpecial(isFirst, TopicID, pageIndex, KnowledgeTopicActivity.this);
				} else {
					ToastUtil.showShotToast("已加载全部数据");
					// No request is sent here, so the footer has to be closed directly.
					handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
				}
			}
		});
		// The activity itself handles taps; see onItemClick.
		listView_library.setOnItemClickListener(mContext);
		textView_empty =(TextView) findViewById(R.id.textView_empty);
	}

	@Override
	protected void initData() {
		excuteLogHttp(15);
		TopicID = mContext.getIntent().getStringExtra("TopicID");
		TopicName = mContext.getIntent().getStringExtra("TopicName");
		setTitleText(TopicName);
		myAdapter = new KnowledgeTopicAdapter(knowledgeList, mContext);
		listView_library.setAdapter(myAdapter);
		// This first request uses the default pageIndex of 1 and isRefresh of true, so its
		// response replaces the list.
		NetWorkCommon.GirlFriendCommon.findKnowledgeListBySpecial(isFirst, TopicID, pageIndex,this);
		isFirst = false;
	}

	public void initTitleView() {
		setTitleText("知识库");
		setLeftDefault();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header, so list index is position - 1; with 3 entries,
		// positions 1 to 3 open entries 0 to 2.
		if (position >= 1 && knowledgeList.size() >= 1 && position <= knowledgeList.size()) {
			KnowledgeListDto knowledgeInfo = knowledgeList.get(position - 1);
			String KnowledgeID = knowledgeInfo.getKnowledgeID();
			Bundle bundle = new Bundle();
			bundle.putString("KnowledgeID", KnowledgeID);
			ActivityUtil.jumpToPage(mContext, KnowledgeDetailActivity.class, bundle);
		}
	}

	@Override
	public void httpResponse(String data, int HttpResponesCode, String msg, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.KNOWLEDGE_GETKNOWLEDGELISTBYSPECIAL:
			if (HttpResponesCode == HttpParam.RESPON_SUCCESS) {
				// A refresh replaces the list and restarts the page count, while load-more appends
				// the new page.
				if (isRefresh) {
					knowledgeList.clear();
					pageIndex = 1;
				}
				knowledgeList.addAll(JsonUtil.json2Entity(data, new TypeToken<List<KnowledgeListDto>>() {}));
				myAdapter.notifyDataSetChanged();
				// The empty view depends on the whole list, not just the latest page.
				if (knowledgeList.size() > 0) {
					textView_empty.setVisibility(View.GONE);
				}else{
					textView_empty.setVisibility(View.VISIBLE);
				}
				this.islast = islast;
			} else {
				// Undoes the pageIndex++ of a failed load-more, so the next pull retries that
				// page.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtil.showShotToast(msg);
			}
			// Sent after both success and failure, so the header or footer always closes.
			handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER:
				listView_library.onRefreshComplete();
				break;
			}
		};
	};

	/**
	 * The only message code the handler acts on.
	 */
	protected static final int CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER = 0;

}
