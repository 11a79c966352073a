/*
 * Shows a paged list of knowledge entries with pull-up loading, a channel grid that opens as an
 * overlay, and a title button that opens the search screen. initData binds the adapter to
 * knowledgeList and asks for the channel list, and getAllLibrary asks for the page named by
 * pageIndex. Both replies arrive in httpResponse, which tells them apart by id. A page reply
 * merges new entries into knowledgeList, refreshes the adapter, stores islast and firstPostDate,
 * and posts a message that closes the pull footer. pageIndex, isRefresh, isFirst and islast are
 * shared between the pull callbacks and httpResponse, so a request must be set up before it is
 * sent.
 */
package com.app.sister.activity.library;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.library.KnowledgeAdapter;
import com.app.sister.adapter.library.KnowledgeTypeAdapter;
import com.app.sister.bean.library.JsonTopic;
import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.bean.library.KnowledgeSearchOutDtoModel;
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

public class KnowledgeLibraryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, HttpResponseListener, View.OnClickListener {
	/**
	 * Holds this activity so anonymous listeners can use it as a Context and as a response
	 * listener.
	 */
	private KnowledgeLibraryActivity mContext;
	public String LOGTAG = KnowledgeLibraryActivity.class.getSimpleName();
	private ImageView imageView_delete_button;

	private GridView gridview_library_type;
	private PullToRefreshListView listView_library;
	private TextView textview_createddate;
	private LinearLayout linear_listviewtop;
	private LinearLayout linear_libraylistmask;
	private LinearLayout linear_librarytype;
	private TextView textView_empty;
	private KnowledgeAdapter myAdapter;
	private KnowledgeTypeAdapter typeAdapter;
	/**
	 * The single list the adapter draws from: it is cleared or appended in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	private List<KnowledgeListDto> knowledgeList = new ArrayList<KnowledgeListDto>();
	/**
	 * Last parsed page reply; its last date is sent with the next request, and it stays null until
	 * the first page is read.
	 */
	private KnowledgeSearchOutDtoModel SearchModel = null;
	private List<JsonTopic> listTopic=null;

	/**
	 * True until the first page reply comes back; it is passed to every request and decides
	 * whether a failure shows a toast.
	 */
	private boolean isFirst = true;
	private int pageIndex = 1;
	/**
	 * Copied from the server's flag on each page reply; once true, pulling up only closes the
	 * footer.
	 */
	private boolean islast = false;
	/**
	 * True when the next page reply should replace the list rather than append to it.
	 */
	private boolean isRefresh = true;
	private boolean isShowLibrarytype=false;

	/**
	 * Created date of the first entry in knowledgeList, sent with each request; it is empty until
	 * a page is read.
	 */
	private String firstPostDate = "";

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER:
				listView_library.onRefreshComplete();
				break;
			}

		};
	};

	/**
	 * Only message code the handler acts on.
	 */
	protected static final int CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER = 0;

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_knowledge_library);
		linear_libraylistmask=(LinearLayout) findViewById(R.id.linear_libraylistmask);
		// Tapping the dim mask behind the channel grid closes both and resets the toggle flag.
		linear_libraylistmask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isShowLibrarytype=false;
				linear_libraylistmask.setVisibility(View.GONE);
				linear_librarytype.setVisibility(View.GONE);
			}
		});
		textview_createddate = (TextView) findViewById(R.id.textview_createddate);
		linear_listviewtop = (LinearLayout) findViewById(R.id.linear_listviewtop);
		gridview_library_type = (GridView) findViewById(R.id.gridview_library_type);
		linear_librarytype=(LinearLayout) findViewById(R.id.linear_librarytype);
		
		listView_library = (PullToRefreshListView) findViewById(R.id.listView_library);
		// Only the end of the list can be pulled, so loading more pages is the normal path here.
		listView_library.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView_library
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LogUtil.i(LOGTAG, "下拉刷新");
						isRefresh = true;
						pageIndex = 1;
						getAllLibrary(isFirst);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LogUtil.i(LOGTAG, "上拉加载更多");
						isRefresh = false;
						// Example: on page 2 with islast false, pageIndex becomes 3 and page 3 is
						// requested; with islast true no request is sent.
						if (!islast) {
							pageIndex++;
							getAllLibrary(isFirst);
						} else {
							handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
						}
					}
				});
		// Each scroll callback closes the channel overlay and shows the created date of the top
		// visible entry in the floating header.
		listView_library.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				isShowLibrarytype=false;
				linear_libraylistmask.setVisibility(View.GONE);
				linear_librarytype.setVisibility(View.GONE);
				if (knowledgeList.size() > 0) {
					linear_listviewtop.setVisibility(View.VISIBLE);
					KnowledgeListDto tempKnowledgeModel;
					// list positions are offset by one for the refresh header
					if (firstVisibleItem == 0) {
						tempKnowledgeModel = knowledgeList
								.get(firstVisibleItem);
					} else {
						tempKnowledgeModel = knowledgeList
								.get(firstVisibleItem - 1);
					}
					textview_createddate.setText(tempKnowledgeModel.getDate());
				}
			}

		});

		listView_library.setOnItemClickListener(mContext);

		textView_empty = (TextView) findViewById(R.id.textView_empty);
		textView_empty.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// The adapter holds the same list object that httpResponse later fills.
		myAdapter = new KnowledgeAdapter(knowledgeList, mContext);
		listView_library.setAdapter(myAdapter);
		isRefresh = true;
		pageIndex = 1;
		// Asks for the channel list; the reply fills the grid in httpResponse.
		NetWorkCommon.GirlFriendCommon
				.findSpecialTopicList(KnowledgeLibraryActivity.this);
	}  

	public void initTitleView() {
		setTitleText("爱自己");
		setLeftButton("", R.drawable.library_index_search,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityUtil.startActivity(mContext,
								KnowledgeLibrarySearchActivity.class);
					}
				});
		// Toggles the channel grid and its mask together, with isShowLibrarytype tracking which
		// state is shown.
		setRightButton2("  频道", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				linear_librarytype.setVisibility(View.VISIBLE);
				if(isShowLibrarytype){
					linear_libraylistmask.setVisibility(View.GONE);
					isShowLibrarytype=false;
					linear_librarytype.setVisibility(View.GONE);
				}else{
					linear_libraylistmask.setVisibility(View.VISIBLE);
					isShowLibrarytype=true;
					linear_librarytype.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests the current pageIndex on every resume; when appending, checkIsExistsList keeps
		// a repeated page from adding entries twice.
		getAllLibrary(isFirst);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public void getAllLibrary(boolean isFirst) {
		hideSoftKeyboard();
		// Uses the last date from the previous reply, or an empty string before any page has been
		// read.
		String lastDate= SearchModel==null?"":SearchModel.getLastDate();
		NetWorkCommon.GirlFriendCommon.pagerKnowledgeLibraryIndex(isFirst,
				pageIndex, firstPostDate, lastDate,
				KnowledgeLibraryActivity.this);
	}

	private void bindLibrayType() {
		typeAdapter = new KnowledgeTypeAdapter(listTopic, mContext);
		gridview_library_type.setAdapter(typeAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the refresh header, so list position p maps to entry p-1: position 1 opens
		// knowledgeList.get(0), and positions past the list size are ignored.
		if (position >= 1 && knowledgeList.size() >= 1
				&& (position <= knowledgeList.size())) {
			KnowledgeListDto knowledgeInfo = knowledgeList.get(position - 1);
			String KnowledgeID = knowledgeInfo.getKnowledgeID();
			
			Bundle bundle = new Bundle();
			bundle.putString("KnowledgeID", KnowledgeID);
			ActivityUtil.jumpToPage(mContext, KnowledgeDetailActivity.class,
					bundle);
		}
	}

	/**
	 * Appends each entry of the reply whose KnowledgeID is not already in the list from index
	 * (pageIndex-1)*10 onward. Example: for pageIndex 3 only entries from index 20 are compared;
	 * if the list holds fewer than 21 entries, every entry of the reply is added.
	 */
	private void checkIsExistsList(KnowledgeSearchOutDtoModel tempModel) {
		int tempListCount = (pageIndex - 1) * 10;
		for (int i = 0; i < tempModel.getDataList().size(); i++) {
			boolean isExistsList = false;
			for (int j = tempListCount; j < knowledgeList.size(); j++) {
				if (tempModel.getDataList().get(i).getKnowledgeID()
						.equals(knowledgeList.get(j).getKnowledgeID())) {
					isExistsList = true;
				}
			}
			if (!isExistsList) {
				knowledgeList.add(tempModel.getDataList().get(i));
			}
		}
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {

		switch (id) {
		case HttpParam.ID.GIRLFRIEND_GETSPECIALTOPICLIST:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// A parse failure is caught and ignored, so the grid stays empty.
					listTopic = JsonUtil.json2Entity(data,
							new TypeToken<List<JsonTopic>>() {
							});
					if (listTopic.size() > 0) {
						bindLibrayType();
					}
				} catch (Exception e) {
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.GIRLFRIEND_GETOPICS:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					SearchModel = JsonUtil.json2Entity(data,
							KnowledgeSearchOutDtoModel.class);
					if (SearchModel.getDataList().size() > 0) {
						// A refresh drops the old entries before the new page is merged, so a
						// refresh never leaves duplicates behind.
						if (isRefresh) {
							knowledgeList.clear();
						}
						checkIsExistsList(SearchModel);
						if (SearchModel.getDataList().size() != 0) {
							// After a refresh, this is the newest entry's created date, and it
							// goes with every later request.
							firstPostDate = knowledgeList.get(0)
									.getCreatedDate();
						}
						myAdapter.notifyDataSetChanged();
						textView_empty.setVisibility(View.GONE);
					} else if (knowledgeList.isEmpty()) {
						// An empty page shows the empty text only when no items are loaded.
						textView_empty.setVisibility(View.VISIBLE);
					}
					// Stored only when the reply parses; on a parse failure the previous flag is
					// kept.
					this.islast = islast;
				} catch (Exception e) {
					// A page that cannot be read is asked for again by the next pull.
					if (!isRefresh && pageIndex > 1) {
						pageIndex--;
					}
				}
			} else {
				LogUtil.i(LOGTAG, "知识库首页内容获取失败，结果为：" + data);
				if (isFirst) {
					ToastUtil.showShotToast(message);
				}
				// Rolls back the increment made on pull-up so the same page is asked for again; a
				// refresh always stays on page 1.
				if (!isRefresh && pageIndex > 1) {
					pageIndex--;
				}
			}
			// The first page's reply has come: from here on every request passes false.
			isFirst = false;
			handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the delete button's id is handled, and it goes to opt_delete.
		switch (v.getId()) {
		case R.id.imageView_delete_button:
			opt_delete();
			break;
		}
	}

	private void opt_delete() {
	}

	/**
	 * Shows the delete button while the trimmed text is not empty and hides it otherwise.
	 */
	class TextChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String key = s.toString().trim();
			if (key != null && key.length() > 0) {
				imageView_delete_button.setVisibility(View.VISIBLE);
			} else {
				imageView_delete_button.setVisibility(View.GONE);
			}
		}
	}

}
