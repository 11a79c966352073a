/*
 * Shows one tribe, chosen by the TribeID intent extra. A list header holds its image, name,
 * category, hot topics and join state, above a pull-to-refresh list of its topics that loads page
 * by page. Every request goes through TribeCommon with this activity as listener, and httpResponse
 * handles each reply by request id, updating fields and views. Paging state (pageIndex, isRefresh,
 * islast, firstDate) is shared between the pull callbacks, onResume and the topic reply, and
 * decides what is requested and whether a reply replaces or extends topicList. initView must run
 * before initData, which uses the list view that initView finds.
 */
package com.app.sister.activity.tribe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.guimi.NewTopicActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.adapter.tribe.TribeTopicInfoAdapter;
import com.app.sister.adapter.tribe.TribeTopicInfoViewHolder;
import com.app.sister.bean.guimi.HotTopicModel;
import com.app.sister.bean.guimi.TribeOutDtoModel;
import com.app.sister.bean.tribe.TribeTopicModel;
import com.app.sister.common.NetWorkCommon.TribeCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.RoundAngleImageView;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshBase.Mode;
import com.app.sister.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class TribeInfoActivity extends BaseActivity implements
		HttpResponseListener {

	/**
	 * Points at the latest activity; assigned in initView.
	 */
	public static TribeInfoActivity instance = null;

	// 上下文
	private Context mContext;
	/**
	 * The page last requested, starting at 1. A pull-up raises it before sending the request, and
	 * a failed reply to a pull-up lowers it again, never below 1.
	 */
	public int pageIndex = 1;
	/**
	 * Copied from the last successful topic reply; while it is true, a pull-up sends no request.
	 */
	private boolean islast = false;
	/**
	 * When true, the next successful topic reply clears topicList first. Pull-down and initData
	 * set it, and pull-up clears it.
	 */
	public boolean isRefresh = true;
	public boolean isNewTopicRefresh = false; // 是否刷新最新帖子
	/**
	 * Sent with every topic page request. It is replaced by the first topic's created date
	 * whenever page 1 returns rows, and otherwise keeps the time read when the activity was built.
	 */
	private String firstDate = SisterCommon.getNowTime();

	private TribeOutDtoModel tribeInfoModel;
	private String TribeID;
	/**
	 * Rows behind the adapter. Header rows come before them, so list positions are offset by 2.
	 */
	private List<TribeTopicModel> topicList = new ArrayList<TribeTopicModel>();

	private TextView textView_empty;
	private PullToRefreshListView listView_tribe;
	private LinearLayout linear_toptribe;
	private LinearLayout linear_topictop;
	private RoundAngleImageView imageview_tribephoto;
	private TextView textview_tribetitle;
	private TextView textview_typename;
	private Button button_addjoin;
	private ImageView textview_tribeinfo;

	private LinearLayout linear_listviewtop; // 列表最顶层布局
	private TextView textview_listviewtoptext;

	private TribeTopicInfoAdapter topicInfoAdapter; // listView适配器

	private boolean userIsJoin = false; // 当前用户是否已经加入该部落

	/** 1加入部落，2发帖加入 **/
	private int joinTribeType; // 点击发帖用户是否加入

	/**
	 * Runs for each TribeCommon request made with this listener. islast matters only for topic
	 * pages, and an exception inside any success branch is caught and dropped, leaving the views
	 * as they were.
	 */
	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.TRIBES_GETTRIBEBYID:

			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					tribeInfoModel = JsonUtil.json2Entity(data,
							TribeOutDtoModel.class);
					if (tribeInfoModel != null) {
						bindTribeInfo();
					}
				} catch (Exception ex) {

				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.TRIBES_GETTOPICBYTRIBEID:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					List<TribeTopicModel> tempTopicList = JsonUtil
							.json2Entity(
									data,
									new TypeToken<List<TribeTopicModel>>() {
									});

					if (isRefresh) {
						topicList.clear();
					}

					// Only page 1 moves the anchor date, so later pages keep the date of the
					// newest topic seen at the last refresh.
					if (pageIndex == 1 && tempTopicList.size() != 0) {
						firstDate = tempTopicList.get(0).getCreatedDate();
					}

					checkIsExistsList(tempTopicList);

					topicInfoAdapter.notifyDataSetChanged();
					if (topicList.size() > 0) {
						textView_empty.setVisibility(View.GONE);
					} else {
						textView_empty.setVisibility(View.VISIBLE);
					}
					this.islast = islast;
				} catch (Exception e) {

				}
			} else {

				// A failed pull-up undoes its increment, so the next pull-up asks for the same
				// page; for example, pageIndex 3 fails and returns to 2.
				if (!isRefresh) {
					if (pageIndex > 1) {
						pageIndex--;
					}
				}
			}
			// Runs after success and failure alike, so the pull indicator always closes.
			listView_tribe.onRefreshComplete(); // 刷新完成
			break;
		case HttpParam.ID.TRIBES_GETTRIBECARD:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					TribeOutDtoModel tribeUserJoin = JsonUtil.json2Entity(data,
							TribeOutDtoModel.class);
					// The counts come from tribeInfoModel, which the TRIBES_GETTRIBEBYID reply
					// fills. If that reply has not arrived, the exception is caught and the join
					// button is left as it is.
					userIsJoin = tribeUserJoin.getIsJoin() == 1 ? true : false;
					setAddTribeStatus(tribeInfoModel.getUsersCount(),
							tribeInfoModel.getMaxUsers(),
							tribeUserJoin.getIsJoin());
				} catch (Exception ex) {

				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.JOINTRIBE:
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					TribeOutDtoModel insertModel = JsonUtil.json2Entity(data,
							TribeOutDtoModel.class);
					// Type 2 means the join came from the post dialog, so success also opens the
					// new-topic screen; both paths show the same toast.
					if (insertModel != null && joinTribeType == 2) {
						ToastUtil.showShotToast("加入成功");
						ActivityUtil.startActivity(mContext,
								NewTopicActivity.class, "TribeID", TribeID);
					} else {
						ToastUtil.showShotToast("加入成功");
					}
				} catch (Exception ex) {

				}
			} else {
				ToastUtil.showShotToast(message);
				// The click set these before the request; a refused join puts them back.
				userIsJoin = false;
				SisterApplication.getInstance().currUser.setGroupCount(
						SisterApplication.getInstance().currUser.getGroupCount() - 1);
				setAddTribeStatus(tribeInfoModel.getUsersCount(),
						tribeInfoModel.getMaxUsers(), 0);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Appends each fetched topic whose id does not already appear in topicList at or after index
	 * (pageIndex - 1) * 10, which assumes ten topics per page. For example, with pageIndex 2 and
	 * 15 topics held, only indices 10 to 14 are compared. Re-fetching page 2 without clearing, as
	 * onResume does when isRefresh is false, therefore adds only new ids.
	 */
	private void checkIsExistsList(List<TribeTopicModel> tempModel) {
		int tempListCount = (pageIndex - 1) * 10;

		for (int i = 0; i < tempModel.size(); i++) {
			boolean isExistsList = false;
			for (int j = tempListCount; j < topicList.size(); j++) {
				if (tempModel.get(i).getTopicId()
						.equals(topicList.get(j).getTopicId())) {
					isExistsList = true;
				}
			}
			if (!isExistsList) {
				topicList.add(tempModel.get(i));
			}
		}
	}

	/**
	 * Shows the join button only when the tribe has room (nowCount < maxCount) and, for a
	 * logged-in user, isJoin is not 1; every other case shows the info icon instead. For a guest
	 * isJoin is ignored, so a guest sees the button whenever there is room.
	 */
	private void setAddTribeStatus(int nowCount, int maxCount, int isJoin) {
		if (!SisterApplication.getInstance().isLogin) {
			if (nowCount >= maxCount) {
				button_addjoin.setVisibility(View.GONE);
				textview_tribeinfo.setVisibility(View.VISIBLE);
			} else {
				button_addjoin.setVisibility(View.VISIBLE);
				textview_tribeinfo.setVisibility(View.GONE);
			}
		} else {
			if (isJoin == 1) {
				button_addjoin.setVisibility(View.GONE);
				textview_tribeinfo.setVisibility(View.VISIBLE);
			} else {
				if (nowCount >= maxCount) {
					button_addjoin.setVisibility(View.GONE);
					textview_tribeinfo.setVisibility(View.VISIBLE);
				} else {
					button_addjoin.setVisibility(View.VISIBLE);
					textview_tribeinfo.setVisibility(View.GONE);
				}
			}
		}
	}

	private void bindTribeInfo() {

		// Disk caching follows the app-wide isCache flag, and a failed or empty image URL falls
		// back to the default head icon.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.showImageOnFail(R.drawable.icon_user_default_head)
				.showImageForEmptyUri(R.drawable.icon_user_default_head)
				.build();

		UniversalImageHelper.getInstance().displayImage(
				tribeInfoModel.getImageUrl(), imageview_tribephoto, options,
				new SimpleImageLoadingListener());
		textview_tribetitle.setText(tribeInfoModel.getName());
		textview_typename.setText(tribeInfoModel.getCategoryName());

		setTitleText(tribeInfoModel.getName());

		// Clears the earlier hot-topic rows so a repeated tribe reply does not stack duplicates.
		linear_topictop.removeAllViews();

		for (HotTopicModel itemModel : tribeInfoModel.getHotTops()) {

			View view = ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_tribe_tribehottop, null);

			TextView textview_topictitle = (TextView) view
					.findViewById(R.id.textview_topictitle);

			textview_topictitle.setText(itemModel.getTitle());

			// The row carries its own model, which the click listener reads back from the clicked
			// view.
			view.setTag(itemModel);

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					HotTopicModel hotTopicModel = (HotTopicModel) v.getTag();
					ActivityUtil.startActivity(TribeInfoActivity.this,
							TopicInfoActivity.class, "id",
							hotTopicModel.getTopicID());
				}
			});

			linear_topictop.addView(view);
		}

	}

	private void initTitleView() {

		setLeftDefault();
		setTitleText("");
		// A guest is sent to login, and a member goes straight to the new-topic screen. A
		// non-member gets a join dialog only if the tribe has room, and nothing happens while
		// tribeInfoModel is still null.
		setRightButton2("发帖", 0, new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!SisterApplication.getInstance().isLogin) {
					goLogin();
				} else {
					if (!userIsJoin) {

						if (tribeInfoModel != null) {
							if (tribeInfoModel.getMaxUsers() > tribeInfoModel
									.getUsersCount()) {
								new AlertDialog.Builder(
										TribeInfoActivity.this)
										.setTitle("提示")//设置标题
										.setIcon(android.R.drawable.ic_dialog_info)
										.setMessage("加入该部落后才可以发帖")//设置显示的内容
										.setPositiveButton(
												"加入",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {//响应事件
														// Local state is set as joined, and the group count
														// is raised, before the request is sent. A failed 424
														// reply changes them back.
														joinTribeType = 2;
														userIsJoin = true;
														int groupCount = SisterApplication
																.getInstance().currUser
																.getGroupCount();
														groupCount++;
														SisterApplication
																.getInstance().currUser
																.setGroupCount(groupCount);
														button_addjoin
																.setVisibility(View.GONE);
														textview_tribeinfo
																.setVisibility(View.VISIBLE);
														// Joins with TribeID from the intent, while the
														// header join button uses the id from
														// tribeInfoModel.
														TribeCommon
																.joinTribe(
																		TribeID,
																		TribeInfoActivity.this);
													}
												})
										.setNegativeButton("取消", null).show()//在按键响应事件中显示此消息框
								;

							} else {
								ToastUtil.showLongToast("部落已满，暂无法加入和发帖");
							}
						}
					} else {
						ActivityUtil.startActivity(mContext,
								NewTopicActivity.class, "TribeID", TribeID);
					}
				}
			}
		});
	}

	/**
	 * Re-requests tribe info and the current page each time the screen comes back. The current
	 * isRefresh decides whether the reply replaces or extends the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TribeCommon.findTribeInfo(TribeID, this);
		TribeCommon.pagerTribeTopic(TribeID, pageIndex, firstDate,
				TribeInfoActivity.this);
		if (isNewTopicRefresh) {
			listView_tribe.getRefreshableView().setSelection(0);
		}
	}

	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_tribeinfo);
		mContext = this;
		instance = this;

		TribeID = getIntent().getStringExtra("TribeID");

		// Only logged-in users request this here; onResume requests it again without the check.
		if (SisterApplication.getInstance().isLogin) {
			TribeCommon.findTribeInfo(TribeID, this); // 查询当前部落信息
		}

		initTitleView();

		textview_listviewtoptext = (TextView) findViewById(R.id.textview_createddate);
		linear_listviewtop = (LinearLayout) findViewById(R.id.linear_listviewtop);

		textView_empty = (TextView) findViewById(R.id.textView_empty);
		listView_tribe = (PullToRefreshListView) findViewById(R.id.listView_tribe);

		ListView mListView = listView_tribe.getRefreshableView();

		// Inflated with the list as parent but not attached, so its layout params suit the list;
		// it is added as a header further down.
		View headerView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.adapter_tribe_tribeinfo, mListView, false);

		linear_toptribe = (LinearLayout) headerView
				.findViewById(R.id.linear_toptribe);
		linear_topictop = (LinearLayout) headerView
				.findViewById(R.id.linear_topictop);
		imageview_tribephoto = (RoundAngleImageView) headerView
				.findViewById(R.id.imageview_tribephoto);
		textview_tribetitle = (TextView) headerView
				.findViewById(R.id.textview_tribetitle);
		textview_typename = (TextView) headerView
				.findViewById(R.id.textview_typename);

		button_addjoin = (Button) headerView.findViewById(R.id.button_addjoin);

		button_addjoin.setVisibility(View.GONE);

		textview_tribeinfo = (ImageView) headerView
				.findViewById(R.id.textview_tribeinfo);

		// A count of 2 against a maximum of 1 counts as full, so the info icon shows and the join
		// button stays hidden until real counts arrive.
		setAddTribeStatus(2, 1, 0);

		button_addjoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Makes the same early local change as the post dialog. With joinTribeType 1, a
				// successful reply only shows the toast. The button becomes visible only through
				// setAddTribeStatus calls that already read tribeInfoModel, so that model is
				// loaded when this runs.
				if (SisterApplication.getInstance().isLogin) {
					joinTribeType = 1;
					userIsJoin = true;
					int groupCount = SisterApplication.getInstance().currUser
							.getGroupCount();
					groupCount++;
					SisterApplication.getInstance().currUser
							.setGroupCount(groupCount);
					button_addjoin.setVisibility(View.GONE);
					textview_tribeinfo.setVisibility(View.VISIBLE);
					TribeCommon.joinTribe(tribeInfoModel.getTribeID(),
							TribeInfoActivity.this);
				} else {
					goLogin();
				}
			}
		});

		linear_toptribe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The double-click guard keeps a quick second tap from opening the detail screen
				// twice.
				if (!Util.isFastDoubleClick()) {
					ActivityUtil.startActivity(mContext,
							TribeDetailInfoActivity.class, "TribeID", TribeID);
				}
			}
		});

		mListView.addHeaderView(headerView); // 添加头部

		listView_tribe.setMode(Mode.BOTH); // 设置可上拉加载和下拉刷新

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {

				// Positions 0 and 1 are header rows, headerView being one of them, so position 2
				// maps to topicList[0] and taps on headers are ignored.
				if (index >= 2) {
					TribeTopicModel toplicModel = topicList.get(index - 2);
					ActivityUtil.startActivity(TribeInfoActivity.this,
							TopicInfoActivity.class, "id",
							toplicModel.getTopicId());
				}
			}
		});

		listView_tribe.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtil.i(LOGTAG, "下拉刷新");
				// Going back to page 1 with isRefresh set makes the reply replace the whole list.
				isRefresh = true;
				pageIndex = 1;
				TribeCommon.pagerTribeTopic(TribeID, pageIndex, firstDate,
						TribeInfoActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtil.i(LOGTAG, "上拉加载更多");
				isRefresh = false;
				// On the last page no request goes out. The footer is closed through the handler,
				// which runs after this callback returns rather than inside it.
				if (!islast) {
					pageIndex++;
					TribeCommon.pagerTribeTopic(TribeID, pageIndex, firstDate,
							TribeInfoActivity.this);
				} else {
					handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
				}
			}
		});

		listView_tribe.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// When a topic row is at the top, a fresh view for that position is built only to
				// read its view holder. If that holder has a day section, the pinned bar at the
				// top shows the row's group label; scrolling back to the header rows hides the
				// bar.
				if (firstVisibleItem > 1) {

					TribeTopicModel topicItemModel = topicList
							.get(firstVisibleItem - 2);

					View topicView = listView_tribe
							.getRefreshableView().getAdapter().getView(
							firstVisibleItem, null,
							listView_tribe.getRefreshableView());

					TribeTopicInfoViewHolder topicInfoViewHolder = (TribeTopicInfoViewHolder) topicView
							.getTag();

					if (topicInfoViewHolder.linear_topicday != null) {
						textview_listviewtoptext.setText("  "
								+ topicItemModel.getGroupInfo() + "  ");
						linear_listviewtop.setVisibility(View.VISIBLE);
					}

				} else {
					linear_listviewtop.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void initData() {
		TribeCommon.findTribeInfoByTribeID(TribeID, this);
		// The adapter gets topicList itself, which httpResponse changes in place before calling
		// notifyDataSetChanged.
		topicInfoAdapter = new TribeTopicInfoAdapter(topicList, this);
		listView_tribe.setAdapter(topicInfoAdapter);

		// Sets the first load as a refresh of page 1, so its reply starts the list afresh.
		isRefresh = true;
		isNewTopicRefresh = false;
		pageIndex = 1;
		TribeCommon.pagerTribeTopic(TribeID, pageIndex, firstDate,
				TribeInfoActivity.this);
	}

	protected static final int CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER = 0;

	/**
	 * Handles the message sent when a pull-up finds no more pages, closing the pull footer.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER:

				listView_tribe.onRefreshComplete();
				break;
			}
		}
	};

}
