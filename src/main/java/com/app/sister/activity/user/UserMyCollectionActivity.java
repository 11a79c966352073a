/*
 * Shows three pages of collected items in a ViewPager, each backed by its own fragment, under
 * three tab labels and a sliding underline. Tapping a label only moves the pager. Every page
 * change, whether by tap or swipe, reaches onPageSelected, which swaps the label icons and colours
 * and animates the underline from the old tab's x offset to the new one. curIndex holds the last
 * selected page, while one and two hold the x offsets of the second and third tabs, computed in
 * initData. initData reads pager and view_sliding_bar, so initView must run before it.
 */
package com.app.sister.activity.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.fragment.UserMyCollectionCareFragment;
import com.app.sister.fragment.UserMyCollectionResponseFragment;
import com.app.sister.fragment.UserMyCollectionSponsorFragment;
import com.app.sister.util.ConvertUtil;

public class UserMyCollectionActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private UserMyCollectionActivity mContext;
	public String LOGTAG = UserMyCollectionActivity.class.getSimpleName();
	private TextView textView_sponsor;// 标题-发起的
	private TextView textView_response;// 标题-回应的
	private TextView textView_care;// 标题-关心的
	private View view_sliding_bar;
	// 下划线对象

	private int curIndex = 0;// 页卡标识
	/**
	 * X position of the underline for the first tab, used as a start or end point of its
	 * animations; nothing shown changes it from 0.
	 */
	private int offset = 0;// 滑动条偏移量
	/**
	 * X offsets in pixels of the underline for the second and third tabs, a third and two thirds
	 * of the screen width; both are 0 until initData runs.
	 */
	private int one = 0;
	private int two = 0;

	private ViewPager pager;

	/**
	 * Order matches page positions 0, 1 and 2 in the adapter, onClick and onPageSelected; its
	 * length also sets the page count.
	 */
	private static final String[] TITLE = {"发起的", "回应的", "关心的"};

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_mycollection);

		// 页面组件
		pager = (ViewPager) findViewById(R.id.pager);
		textView_sponsor = (TextView) findViewById(R.id.textView_sponsor);
		textView_response = (TextView) findViewById(R.id.textView_response);
		textView_care = (TextView) findViewById(R.id.textView_care);
		view_sliding_bar = findViewById(R.id.view_sliding_bar);

		// 设置点击事件
		textView_sponsor.setOnClickListener(mContext);
		textView_response.setOnClickListener(mContext);
		textView_care.setOnClickListener(mContext);
		// The pager opens on page 0 without calling onPageSelected, so the first label's selected
		// icon is set here.
		setDrawableLeft(R.drawable.icon_my_collection_sponsor_click,
				textView_sponsor);
		setDrawableLeft(R.drawable.icon_my_collection_response, textView_response);
		setDrawableLeft(R.drawable.icon_my_collection_care, textView_care);
	}

	/**
	 * 设置文本前的icon
	 * @param resource_id
	 * @param view
	 */
	private void setDrawableLeft(int resource_id, TextView view) {
		// 文本前图标
		Drawable drawable = mContext.getResources().getDrawable(resource_id);

		int width = ConvertUtil.dip2px(mContext, 20);
		int height = ConvertUtil.dip2px(mContext, 20);
		// setCompoundDrawables draws nothing unless bounds are set; the icon is a 20dp square
		// converted to pixels.
		drawable.setBounds(0, 0, width, height);
		view.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	protected void initData() {
		// 设置Tab标签栏
		 FragmentPagerAdapter tabAdapter = new TabPageIndicatorAdapter(
		   getSupportFragmentManager());
		 pager.setAdapter(tabAdapter);

		pager.setOnPageChangeListener(this);// 当滑动发生改变时

		Display currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
		int displayWidth = currDisplay.getWidth();

		android.view.ViewGroup.LayoutParams param = view_sliding_bar
				.getLayoutParams();
		// The underline is a third of the screen minus 40dp; on a 1080px-wide screen where 40dp is
		// 120px, it is 360 - 120 = 240px wide.
		param.width = displayWidth
				/ 3
				- ConvertUtil.dip2px(mContext, 40);

		// Integer division drops any remainder, so 1080px gives one = 360 and two = 720.
		one = displayWidth / 3; // 设置水平移动距离
		two = one * 2;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化标题栏
	 */
	public void initTitleView() {
		setTitleText("偶滴关心");
		setTitleDrawable(R.drawable.icon_my_collection_care_trans);

		setLeftDefault();
		setRight2Miss();
	}

	@Override
	public void onClick(View v) {
		// Only moves the pager; icons, colours and the underline are updated by onPageSelected
		// when the page changes.
		switch (v.getId()) {
		case R.id.textView_sponsor:
			pager.setCurrentItem(0);
			break;
		case R.id.textView_response:
			pager.setCurrentItem(1);
			break;
		case R.id.textView_care:
			pager.setCurrentItem(2);
			break;

		}
	}

	private void setSelectMenu(int imageID, TextView txtShowMenu) {
		// 点击textview时，置换图样
		Drawable drawable = mContext.getResources().getDrawable(imageID);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法, 否则图片不显示。
		drawable.setBounds(0, 0,
				ConvertUtil.dip2px(mContext, 20),
				ConvertUtil.dip2px(mContext, 20));
		txtShowMenu.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// TranslateAnimation x values are measured from the underline's layout position, which
		// never moves, so each case animates from the old tab's offset to the new one; with a
		// 1080px screen, going from page 1 to page 2 slides from 360 to 720.
		Animation animation = null;
		switch (position) {
		case 0:
			if (curIndex == 1) {
				animation = new TranslateAnimation(one, this.offset, 0, 0);
			} else if (curIndex == 2) {
				animation = new TranslateAnimation(two, this.offset, 0, 0);
			}
			setSelectMenu(R.drawable.icon_my_collection_sponsor_click, textView_sponsor);
			setSelectMenu(R.drawable.icon_my_collection_response, textView_response);
			setSelectMenu(R.drawable.icon_my_collection_care, textView_care);
			textView_sponsor.setTextColor(this.getResources().getColor(
					R.color.common_text_red_color));
			textView_response.setTextColor(Color.BLACK);
			textView_care.setTextColor(Color.BLACK);
			break;
		case 1:
			if (curIndex == 0) {
				animation = new TranslateAnimation(this.offset, one, 0, 0);
			} else if (curIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			setSelectMenu(R.drawable.icon_my_collection_sponsor, textView_sponsor);
			setSelectMenu(R.drawable.icon_my_collection_response_click,
					textView_response);
			setSelectMenu(R.drawable.icon_my_collection_care, textView_care);
			textView_sponsor.setTextColor(Color.BLACK);
			textView_response.setTextColor(this.getResources().getColor(
					R.color.common_text_red_color));
			textView_care.setTextColor(Color.BLACK);
			break;
		case 2:
			if (curIndex == 0) {
				animation = new TranslateAnimation(offset, two, 0, 0);
			} else if (curIndex == 1) {
				animation = new TranslateAnimation(one, two, 0, 0);
			}
			setSelectMenu(R.drawable.icon_my_collection_sponsor, textView_sponsor);
			setSelectMenu(R.drawable.icon_my_collection_response, textView_response);
			setSelectMenu(R.drawable.my_collection_click, textView_care);
			textView_sponsor.setTextColor(Color.BLACK);
			textView_response.setTextColor(Color.BLACK);
			textView_care.setTextColor(this.getResources().getColor(
					R.color.common_text_red_color));
			break;
		}
		// Updated only after the switch, because each case reads the previous page from curIndex
		// to choose the start offset.
		curIndex = position;
		pager.setCurrentItem(curIndex);
		// Keeps the underline at the end offset once the 300ms animation ends; without it the bar
		// would jump back to its layout position.
		animation.setFillAfter(true);
		animation.setDuration(300);
		view_sliding_bar.startAnimation(animation);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 获取Tab页对应的Fragment
	 * */
	 class TabPageIndicatorAdapter extends FragmentPagerAdapter {
	  public TabPageIndicatorAdapter(FragmentManager fm) {
	   super(fm);
	  }

	  @Override
	  public Fragment getItem(int position) {
		  // A new fragment is built for each requested position 0 to 2, with that page's TITLE
		  // entry passed under the key "arg".
		  Fragment fragment = null;
			Bundle args = new Bundle();
			args.putString("arg", TITLE[position]);
			switch (position) {
			case 0:
				fragment = new UserMyCollectionSponsorFragment();
				break;
			case 1:
				fragment = new UserMyCollectionResponseFragment();
				break;
			case 2:
				fragment = new UserMyCollectionCareFragment();
				break;
			default:
				break;
			}
			fragment.setArguments(args);
			return fragment;
	  }

	  @Override
	  public CharSequence getPageTitle(int position) {
		  // The modulo keeps the index inside TITLE for any non-negative position.
		  return TITLE[position % TITLE.length];
	  }

	  @Override
	  public int getCount() {
	   return TITLE.length;
	  }
	 }

}
