/*
 * Shows knowledge entries that match a keyword in a pull-to-refresh list, and the search box
 * starts out holding the "Tag" extra. Requests come from three places: the first load in initData,
 * the keyboard search action and the pull gestures. All of them use the same network call, and
 * every response comes back to httpResponse, which either replaces the list or appends a page to
 * it. The triggers and the response share isRefresh, pageIndex, keyWord and islast, so each
 * trigger sets isRefresh before its request goes out. After each response, a handler message
 * closes the list's refresh header or footer.
 */
package com.app.sister.activity.library;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.library.KnowledgeSearchResultAdapter;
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

public class KnowledgeLibrarySearchResultActivity extends BaseActivity implements HttpResponseListener {

	/**
	 * Tapping this layout closes the activity.
	 */
	private LinearLayout linear_layout;
	private KnowledgeLibrarySearchResultActivity mContext;
	private List<KnowledgeListDto> knowledgeList = new ArrayList<KnowledgeListDto>();
	private PullToRefreshListView listView_library;
	private KnowledgeSearchResultAdapter searchAdapter = null;
	private EditText editText_library_search;
	private TextView textView_empty;
	/**
	 * Passed with every request; true only for the request sent from initData, and cleared right
	 * after that request is sent.
	 */
	private boolean isFirst = true;
	/**
	 * Page last asked for by load-more; reset to 1 only when a refresh response succeeds.
	 */
	private int pageIndex = 1;
	/**
	 * Keyword of the last successful refresh; load-more queries with it rather than the box's
	 * current text, so text edited after a search does not change which results are paged.
	 */
	private String keyWord;
	/**
	 * Last-page flag from the latest successful response; once it is true, pulling up only shows a
	 * toast.
	 */
	private boolean islast = false;
	/**
	 * Tells httpResponse whether the pending response replaces the list (true) or appends to it
	 * (false); it starts true, so the first load replaces.
	 */
	private boolean isRefresh = true;
	private ImageView imageView_delete_button;

	@Override
	protected void initView() {
		addContent(R.layout.activity_knowledge_searchresult);
		initTitleView();
		mContext = this;
		imageView_delete_button = (ImageView) findViewById(R.id.imageView_delete_button);
		// Setting empty text also fires the text watcher, which hides the button as well.
		imageView_delete_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageView_delete_button.setVisibility(View.GONE);
				editText_library_search.setText("");
			}
		});
		linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
		linear_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editText_library_search = (EditText) findViewById(R.id.editText_library_search);
		editText_library_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String KeyWord = v.getText().toString();
					// Blank or whitespace-only input sends no request.
					if (KeyWord.trim().length() != 0) {
						// A new search scrolls to the top and asks for page 1. With isRefresh set,
						// the response replaces the old results instead of appending to them.
						ListView mListView = listView_library.getRefreshableView();
						mListView.setSelection(0);
						isRefresh = true;
						NetWorkCommon.GirlFriendCommon.getKnowledgeByTag(isFirst, editText_library_search.getText().toString().trim(), 1,
								KnowledgeLibrarySearchResultActivity.this);
					}
				}
				// Returning false does not consume the action, so the default handling still runs.
				return false;
			}
		});
		editText_library_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String key = s.toString().trim();
				// Whitespace-only text counts as empty, so the delete button stays hidden.
				if (key != null && key.length() > 0) {
					imageView_delete_button.setVisibility(View.VISIBLE);
				}else{
					imageView_delete_button.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The watcher is already attached, so a non-empty tag shows the delete button here.
		String keyString = getIntent().getStringExtra("Tag");
		editText_library_search.setText(keyString);
		listView_library = (PullToRefreshListView) findViewById(R.id.listView_library);
		// BOTH turns on pull-down refresh and pull-up load-more.
		listView_library.setMode(PullToRefreshBase.Mode.BOTH);
		listView_library.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtil.i(LOGTAG, "下拉刷新");
				isRefresh = true;
				// Refresh always asks for page 1; pageIndex itself is reset only when the response
				// succeeds.
				NetWorkCommon.GirlFriendCommon.getKnowledgeByTag(isFirst, editText_library_search.getText().toString().trim(), 1,
						KnowledgeLibrarySearchResultActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtil.i(LOGTAG, "上拉加载更多");
				isRefresh = false;
				// pageIndex is advanced before the request; if the request fails, httpResponse
				// steps it back, e.g. 2 goes to 3 and back to 2, so the next pull asks for page 3
				// again.
				if (!islast) {
					pageIndex++;
					NetWorkCommon.GirlFriendCommon.getKnowledgeByTag(isFirst, keyWord, pageIndex,
							KnowledgeLibrarySearchResultActivity.this);
				} else {
					ToastUtil.showShotToast("已加载全部数据");
					// No request is sent on this path, so the footer has to be closed here.
					handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
				}
			}
		});

		listView_library.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the pull-to-refresh header
				if (position >= 1 && knowledgeList.size() >= 1 && position <= knowledgeList.size()) {
					// With 5 entries, position 1 opens entry 0 and position 5 opens entry 4; any
					// position past 5 is ignored.
					KnowledgeListDto knowledgeInfo = knowledgeList.get(position - 1);
					String KnowledgeID = knowledgeInfo.getKnowledgeID();
					Bundle bundle = new Bundle();
					bundle.putString("KnowledgeID", KnowledgeID);
					ActivityUtil.jumpToPage(mContext, KnowledgeDetailActivity.class, bundle);
				}
			}
		});
		textView_empty = (TextView) findViewById(R.id.textView_empty);
	}

	public void initTitleView() {
		setMenuMiss();
	}

	@Override
	protected void initData() {
		// The adapter gets the same list object that httpResponse clears and fills, so
		// notifyDataSetChanged is enough to redraw it.
		searchAdapter = new KnowledgeSearchResultAdapter(knowledgeList, mContext);
		listView_library.setAdapter(searchAdapter);
		// Needs listView_library and the search box found in initView, so it must run after that.
		NetWorkCommon.GirlFriendCommon.getKnowledgeByTag(isFirst, editText_library_search.getText().toString().trim(), pageIndex,this);
		isFirst = false;
	}

	@Override
	public void httpResponse(String data, int HttpResponesCode, String msg, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.KNOWLEDGE_GETKNOWLEDGEBYTAG:
			if (HttpResponesCode == HttpParam.RESPON_SUCCESS) {
				// A refresh or new search replaces the list, and load-more then goes on from its page
				// 1 and keyword, appending to it.
				if (isRefresh) {
					knowledgeList.clear();
					pageIndex = 1;
					keyWord = editText_library_search.getText().toString().trim();
				}
				knowledgeList.addAll(JsonUtil.json2Entity(data, new TypeToken<List<KnowledgeListDto>>() {}));
				searchAdapter.notifyDataSetChanged();
				// The empty view depends on the whole list, not just the latest page.
				if (knowledgeList.size() > 0) {
					textView_empty.setVisibility(View.GONE);
				}else{
					textView_empty.setVisibility(View.VISIBLE);
				}
				// Only a success updates islast; a failure keeps the previous value.
				this.islast = islast;
			} else {
				// Undoes the pageIndex++ of a failed load-more; a failed refresh leaves pageIndex
				// as it is.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				ToastUtil.showShotToast(msg);
			}
			// Sent after both success and failure, so the header or footer closes either way.
			handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
			break;
		// Responses with any other id leave the list and the header or footer unchanged.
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
