/*
 * Builds the girlfriends tab: a topic list under a header that holds a banner pager, entry
 * buttons, hot topics, hot tribes and the user's own tribes. initData sends four requests and
 * onResume sends two more for logged-in users. Every answer arrives in httpResponse, which picks
 * its target by request id and rebuilds that part of the header in place. Topic and tribe rows are
 * plain TextViews made by addRow, each with its own click listener. Failures are silent except for
 * the topic list request.
 */
package com.app.sister.activity.guimi;

import android.app.AlertDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.tribe.TribeCreateActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.activity.tribe.TribeMessageActivity;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.activity.user.UserMyMsgActivityNew;
import com.app.sister.adapter.guimi.GuimiAdapter;
import com.app.sister.bean.guimi.GuiMiHotTopic;
import com.app.sister.bean.guimi.Play;
import com.app.sister.bean.guimi.Topic;
import com.app.sister.bean.guimi.TribeOutDtoModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 闺蜜标签页（女王闺房）：顶部 banner，入口（达人帮、话题、找部落、建部落、部落消息），
 * 热门话题、热门部落、我的部落，下面是闺蜜首页的话题列表。
 */
public class GuimiActivity extends BaseActivity implements HttpResponseListener, View.OnClickListener {
	/** 闺蜜页 banner 的类型 */
	private static final int BANNER_TYPE = 1;
	/**
	 * Kept as the context for anonymous listeners so they need not spell out GuimiActivity.this.
	 */
	private GuimiActivity mContext;
	private List<Topic> topicList = new ArrayList<Topic>();
	private GuimiAdapter adapter;
	/**
	 * Backing list for bannerAdapter; every banner response replaces its contents.
	 */
	private List<ImageView> bannerViews = new ArrayList<ImageView>();
	private PagerAdapter bannerAdapter;
	private LinearLayout linear_topictop, linear_toptribe, linear_tribecenter, linear_mytribes;
	private TextView textView_unreadcount;

	@Override
	protected void initView() {
		mContext = this;
		addContent(R.layout.activity_guimi);
		initTitleView();
		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_guimi_head, null);
		// The pager shows the ImageViews in bannerViews directly. Each page adds the stored view
		// to the container and destroyItem takes it back out, so one view per banner is reused
		// across swipes.
		bannerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return bannerViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(bannerViews.get(position));
				return bannerViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		((ViewPager) headerView.findViewById(R.id.pager)).setAdapter(bannerAdapter);
		headerView.findViewById(R.id.b_brother).setOnClickListener(this);
		headerView.findViewById(R.id.b_topic).setOnClickListener(this);
		headerView.findViewById(R.id.b_tribetype).setOnClickListener(this);
		headerView.findViewById(R.id.b_create).setOnClickListener(this);
		headerView.findViewById(R.id.linear_message).setOnClickListener(this);
		textView_unreadcount = (TextView) headerView.findViewById(R.id.textView_unreadcount);
		linear_topictop = (LinearLayout) headerView.findViewById(R.id.linear_topictop);
		linear_toptribe = (LinearLayout) headerView.findViewById(R.id.linear_toptribe);
		linear_tribecenter = (LinearLayout) headerView.findViewById(R.id.linear_tribecenter);
		linear_mytribes = (LinearLayout) headerView.findViewById(R.id.linear_mytribes);

		ListView list_topic = (ListView) findViewById(R.id.list_topic);
		// The header is added as not selectable, so taps on it never reach the item listener, and
		// every topic's list position is one more than its index in topicList.
		list_topic.addHeaderView(headerView, null, false);
		// The adapter holds topicList itself, so the response handler refills that list and calls
		// notifyDataSetChanged instead of creating a new adapter.
		adapter = new GuimiAdapter(topicList, this);
		list_topic.setAdapter(adapter);
		list_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 是头部
				ActivityUtil.startActivity(mContext, TopicInfoActivity.class, "id",
						topicList.get(position - 1).getTopicID());
			}
		});
	}

	private void initTitleView() {
		setTitleText("闺蜜");
		setRightButton2("", R.drawable.user_button_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user has the new-message count cleared and then opens the message
				// screen; anyone else goes to login.
				if (SisterApplication.getInstance().isLogin) {
					clearNewMessageNum();
					ActivityUtil.startActivity(mContext, UserMyMsgActivityNew.class);
				} else {
					ActivityUtil.startActivity(mContext, LoginActivity.class);
				}
			}
		});
		// setRightButton2 清掉了 defaultRight；打开后 onResume 按未读消息数切换个人按钮背景
		defaultRight = true;
	}

	@Override
	protected void initData() {
		// All four calls pass this as the listener. Their answers come back to httpResponse keyed
		// by request id, and the handler does not depend on the order in which they arrive.
		NetWorkCommon.TribeCommon.GetBanners(BANNER_TYPE, this);
		NetWorkCommon.TribeCommon.findHotList(this);
		NetWorkCommon.TribeCommon.findHotTribes(this);
		NetWorkCommon.GirlFriendCommon.findGirlFriendHome(true, this);
	}

	@Override
	protected void onResume() {
		// This runs on every return to the tab, so the user's tribes and unread count are fetched
		// again each time.
		super.onResume();
		// 我的部落和部落消息数只对登录用户有
		if (SisterApplication.getInstance().isLogin) {
			NetWorkCommon.TribeCommon.findMyTribes(this);
			NetWorkCommon.TribeCommon.findNotReaderMessageCount(this);
		} else {
			// Hidden explicitly, since an earlier logged-in visit may have left these views
			// showing.
			linear_tribecenter.setVisibility(View.GONE);
			textView_unreadcount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_brother:
			ActivityUtil.startActivity(this, BrotherActivity.class);
			break;
		case R.id.b_topic:
			ActivityUtil.startActivity(this, TopicActivity.class);
			break;
		case R.id.b_tribetype:
			// TribeSearchTribeType 关闭时以 slide_down_out 滑下，打开时对应从下方滑入
			ActivityUtil.startActivity(this, TribeSearchTribeType.class);
			// Must follow startActivity to replace that launch's enter animation; the 0 gives this
			// screen no exit animation.
			overridePendingTransition(R.anim.slide_up_in, 0);
			break;
		case R.id.b_create:
			startForLogin(TribeCreateActivity.class);
			break;
		case R.id.linear_message:
			startForLogin(TribeMessageActivity.class);
			break;
		}
	}

	/** 登录用户打开 cls，未登录先去登录 */
	private void startForLogin(Class<?> cls) {
		if (SisterApplication.getInstance().isLogin) {
			ActivityUtil.startActivity(this, cls);
		} else {
			ActivityUtil.startActivity(this, LoginActivity.class);
		}
	}

	/** 进入部落，登录用户同时记录访问 */
	private void openTribe(TribeOutDtoModel tribe) {
		if (SisterApplication.getInstance().isLogin) {
			NetWorkCommon.TribeCommon.updateTribesTime(tribe.getTribeID(), tribe.getCategoryId(), this);
		}
		// The tribe is handed to TribeInfoActivity by its id under the "TribeID" extra.
		ActivityUtil.startActivity(this, TribeInfoActivity.class, "TribeID", tribe.getTribeID());
	}

	/**
	 * Appends one clickable text row. margin and padding are inherited from the base class.
	 */
	private void addRow(LinearLayout parent, String text, View.OnClickListener listener) {
		TextView row = new TextView(this);
		row.setText(text);
		row.setTextSize(15);
		row.setTextColor(getResources().getColor(R.color.topic_info_title));
		row.setPadding(margin, padding, margin, padding);
		row.setOnClickListener(listener);
		parent.addView(row);
	}

	private void bindTribes(LinearLayout parent, List<TribeOutDtoModel> tribes) {
		// Cleared first so that a repeated response replaces the rows instead of adding
		// duplicates.
		parent.removeAllViews();
		for (final TribeOutDtoModel tribe : tribes) {
			// Each row shows the name, two spaces, then current/max members; for example, a tribe
			// with 12 of 50 members reads "name  12/50" followed by the people suffix.
			addRow(parent, tribe.getName() + "  " + tribe.getUsersCount() + "/" + tribe.getMaxUsers() + "人",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openTribe(tribe);
						}
					});
		}
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		// Any failure returns before parsing, which leaves that part of the page as it was.
		if (code != HttpParam.RESPON_SUCCESS) {
			// 只有闺蜜首页带加载框，也只提示它的失败
			if (id == HttpParam.ID.GET_GUIMI) {
				ToastUtil.showShotToast(message);
			}
			return;
		}
		switch (id) {
		case HttpParam.ID.GET_GUIMI_TOP_IMAGE:
			List<Play> banners = JsonUtil.json2Entity(data, new TypeToken<List<Play>>() {
			});
			// Old banner views are dropped before the new ones are built, so the pager count
			// equals the size of this response.
			bannerViews.clear();
			for (final Play play : banners) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 记录点击，再打开 banner 的内容（标签页里的对话框挂在 HomeActivity 上）
						NetWorkCommon.TribeCommon.setBannerLog(play.getActiveID(), mContext);
						new AlertDialog.Builder(getParent()).setTitle(play.getActiveTitle())
								.setMessage(play.getActiveContent()).setPositiveButton("确定", null).show();
					}
				});
				UniversalImageHelper.getInstance().displayImage(play.getActiveImgPath(), imageView,
						UniversalImageHelper.getDefaultOption());
				bannerViews.add(imageView);
			}
			bannerAdapter.notifyDataSetChanged();
			break;
		case HttpParam.ID.GET_GUIMI_HOTLIST:
			List<GuiMiHotTopic> hotTopics = JsonUtil.json2Entity(data, new TypeToken<List<GuiMiHotTopic>>() {
			});
			linear_topictop.removeAllViews();
			for (final GuiMiHotTopic hotTopic : hotTopics) {
				addRow(linear_topictop, "[" + hotTopic.getTribeName() + "] " + hotTopic.getTitle(),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityUtil.startActivity(mContext, TopicInfoActivity.class, "id",
										hotTopic.getTopicID());
							}
						});
			}
			break;
		case HttpParam.ID.GET_GUIMI_HOTTRIBE:
			bindTribes(linear_toptribe, JsonUtil.json2Entity(data, new TypeToken<List<TribeOutDtoModel>>() {
			}));
			break;
		case HttpParam.ID.TRIBES_MYTRIBES:
			List<TribeOutDtoModel> myTribes = JsonUtil.json2Entity(data, new TypeToken<List<TribeOutDtoModel>>() {
			});
			bindTribes(linear_mytribes, myTribes);
			// The section is shown only when the user has at least one tribe; an empty list hides
			// it along with its cleared rows.
			linear_tribecenter.setVisibility(myTribes.size() > 0 ? View.VISIBLE : View.GONE);
			break;
		case HttpParam.ID.TRIBES_MESSAGECOUNT:
			// The body is a bare number. For example, "3" shows 3 and makes the badge visible,
			// while "0" hides it.
			int count = Integer.parseInt(data);
			textView_unreadcount.setText(count + "");
			textView_unreadcount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			break;
		case HttpParam.ID.GET_GUIMI:
			// The topic list is replaced, not appended, because this tab loads only a single page.
			topicList.clear();
			topicList.addAll(JsonUtil.json2Entity(data, new TypeToken<List<Topic>>() {
			}));
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
