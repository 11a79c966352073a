/*
 * Shows the user's messages as two swipeable tabs, private letters and notifications, with a
 * sliding bar under the tabs and message counts in the tab labels. initView binds the tab labels.
 * initData then sends the message request, installs the pager adapter with placeholder fragments
 * built from empty data, and sizes the bar. When httpResponse gets the message JSON, it writes the
 * counts into the labels and rebuilds both fragments with the letter and notice lists. Selecting
 * the notification page restyles the tabs, animates the bar and marks notices read on the server,
 * and returning from another activity fetches everything again.
 */
package com.app.sister.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.user.JsonPersonMessage;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.fragment.UserMyMsgNotiFragment;
import com.app.sister.fragment.UserMyMsgPrivateFragment;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;

import java.util.ArrayList;

public class UserMyMsgActivityNew extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, HttpResponseListener{
	
	private String LOGTAG = UserMyMsgActivityNew.class.getSimpleName();
	/**
	 * Titles indexed by page slot; initFragmentList hands only entries 0 and 2 to fragments, and
	 * getPageTitle maps positions through it.
	 */
	private static final String[] TITLE = {"私信","话题","通知"};
	private TextView textView_private ,textView_notification ;
	private ViewPager pager;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private TabPageIndicatorAdapter adapter;
	private View view_sliding_bar;
	private Context mContext;
	/**
	 * Raw body of the last successful message response; it is only ever written, in httpResponse.
	 */
	private String str_JsonPersonMessage = "";
	
	
	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_mymsg_new);
		textView_private = (TextView) findViewById(R.id.textView_private);
		textView_notification = (TextView) findViewById(R.id.textView_notification);
		pager = (ViewPager) findViewById(R.id.pager);
		view_sliding_bar = findViewById(R.id.view_sliding_bar);
		textView_private.setOnClickListener(this);
		textView_notification.setOnClickListener(this);
		// The private tab starts with its highlighted icon, matching page 0 being shown first.
		setDrawableLeft(R.drawable.icon_my_msg_private_click,textView_private);
		setDrawableLeft(R.drawable.icon_my_msg_notice,textView_notification);
		
	}
	
	/**
	 * Bounds must be set because setCompoundDrawables draws with the drawable's own bounds, which
	 * start empty; here the icon becomes a 20dp square.
	 */
	private void setDrawableLeft(int resource_id,TextView view){
		Drawable drawable = mContext.getResources().getDrawable(resource_id);
		int length = ConvertUtil.dip2px(mContext, 20);
		drawable.setBounds(0, 0,length,length);
		view.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	protected void initData() {
		//初始化请求
		NetWorkCommon.UserCenterCommon.findPersonMessage(this);
		
		// The adapter must exist before initFragmentList runs, because that method calls
		// adapter.setFragments; it starts on the empty fragmentList, so the pager gets placeholder
		// pages before the response arrives.
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), fragmentList);
    	pager.setAdapter(adapter);
		initFragmentList(null);
    	pager.setOnPageChangeListener(this);
    	Display currDisplay = getWindowManager().getDefaultDisplay();
    	int displayWidth = currDisplay.getWidth();

    	//Title 移动条的宽度
    	int viewWidth = displayWidth/2 - ConvertUtil.dip2px(mContext, 40);
    	// The bar is half the screen minus 40dp; for example, on a 1080px display where dip2px
    	// returns 120, it is 420px wide.
    	view_sliding_bar.getLayoutParams().width = viewWidth;
    	//初始化移动条的位置
    	one = displayWidth/4;  
    	// For a 1080px display, one is 270 and two is 540; two is the x position the bar animates
    	// to for the second page.
    	two = one *2; 
	}
	
	/**
	 * 根据是否有获取到数据，初始化Fragment
	 * @param allMsg
	 */
	public void initFragmentList(JsonPersonMessage allMsg){
		LogUtil.i(LOGTAG, "initFragmentList called...");
		//重新构建fragmentlist
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		// When no response has arrived yet, each fragment receives an empty string instead of list
		// JSON.
		String lisLetter = "";
		String lisNotice = "";
		if(allMsg!=null){
			// The lists are serialised back to JSON because the Bundle arguments carry them as
			// strings.
			lisLetter = JsonUtil.entity2Json(allMsg.getLisLetter());
			lisNotice = JsonUtil.entity2Json(allMsg.getLisNotice());
		}
		Bundle args1 = new Bundle();
		args1.putString("arg", TITLE[0]);
		args1.putString("lisLetter", lisLetter);
		Fragment fragment1 = new UserMyMsgPrivateFragment();
		fragment1.setArguments(args1);
		list.add(fragment1);
		
		Bundle args3 = new Bundle();
		args3.putString("arg", TITLE[2]);
		args3.putString("lisNotice", lisNotice);
		Fragment fragment3 = new UserMyMsgNotiFragment();
		fragment3.setArguments(args3);
		list.add(fragment3);
		// Replaces the pager's pages; setFragments removes the old instances first.
		adapter.setFragments(list);
	}

	public void initTitleView() {
		setTitleText("偶滴消息");
		setTitleDrawable(R.drawable.icon_my_msg_trans);
		setLeftDefault();
		setRight2Miss();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_private:
			LogUtil.i(LOGTAG, "onClick() called,选中第0页");
			pager.setCurrentItem(0); 
			break;
		case R.id.textView_notification:
			LogUtil.i(LOGTAG, "onClick() called,选中第2页");
			pager.setCurrentItem(2); 
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 设置菜单左侧图标
	 * @param imageID
	 * @param txtShowMenu
	 */
	@SuppressWarnings("deprecation")
	private void setSelectMenu(int imageID,TextView txtShowMenu){
        // This uses the same 20dp bounds as setDrawableLeft, which setCompoundDrawables needs in
        // order to show the icon.
        Drawable drawable = mContext.getResources().getDrawable(imageID);
        drawable.setBounds(0, 0, ConvertUtil.dip2px(mContext, 20), ConvertUtil.dip2px(mContext, 20));
        txtShowMenu.setCompoundDrawables(drawable, null, null, null);
	}
	 
		/**
	     * ViewPager 页面选择响应函数
	     */
	int curIndex = 0 ; //记录当前选中位置
    /**
     * Start x of the bar for page 0; it stays 0.
     */
    int offset=0;//动画图片偏移量 
    /**
     * Set in initData to a quarter of the display width.
     */
    int one = 0;//移动条滚动一页的距离
    /**
     * Evaluated at construction while one is still 0, so it stays 0 until initData reassigns it.
     */
    int two = one*2;
		/**
		 * Moves the bar between x offset and x two (half the screen), swaps icons and text colours
		 * so the chosen tab is highlighted, and records the page in curIndex.
		 */
		public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
            case 0:
                if (curIndex == 1) {
                   // TranslateAnimation takes fromX, toX, fromY, toY, so this slides the bar left
                   // from half the screen back to the start.
                   animation = new TranslateAnimation(two, offset, 0, 0);
                } else if (curIndex == 2) {
                    animation = new TranslateAnimation(two, offset, 0, 0);
                }
                setSelectMenu(R.drawable.icon_my_msg_private_click, textView_private);
    			setSelectMenu(R.drawable.icon_my_msg_notice, textView_notification);
    			textView_private.setTextColor(getResources().getColor(R.color.common_text_red_color));
    			textView_notification.setTextColor(Color.BLACK);
                break;
            case 1:
                if (curIndex == 0) {
                    // Slides the bar right from the start to half the screen.
                    animation = new TranslateAnimation(offset, two, 0, 0);
                } else if (curIndex == 1) {
                     animation = new TranslateAnimation(one, two, 0, 0);
                }
                setSelectMenu(R.drawable.icon_my_msg_private, textView_private);
    			setSelectMenu(R.drawable.icon_my_msg_notice_click, textView_notification);
    			textView_private.setTextColor(Color.BLACK);
    			textView_notification.setTextColor(getResources().getColor(R.color.common_text_red_color));
    			//通知数目不为0时，调用接口重置
    			String str_noti = textView_notification.getText().toString();
    			// This test relies on the label format written by initTabs. With 3 notices the
    			// label reads 通知(3), so the mark-read request is sent, and the label is then reset
    			// to 通知(0). Later visits skip the request until a refetch restores a nonzero
    			// count.
    			if(!"通知(0)".equals(str_noti)){
    				NetWorkCommon.UserCenterCommon.setSystemMsgIsRead(this);
    			}
    			textView_notification.setText("通知(0)");
    			break;
            }
            // curIndex must be updated here so the next selection knows which direction to animate
            // from.
            curIndex = position;
			pager.setCurrentItem(curIndex);
			animation.setFillAfter(true);// true表示移动条停在动画结束位置
			animation.setDuration(300);//设置动画持续时间为0.3秒
			view_sliding_bar.startAnimation(animation);
		}
		
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int statue) {}

		/**
	     * ViewPager适配器
	     */
		class TabPageIndicatorAdapter extends FragmentPagerAdapter {
			/**
			 * Kept so setFragments can remove the old fragment instances from the manager.
			 */
			private FragmentManager fm;
			private ArrayList<Fragment> fragments;

			public TabPageIndicatorAdapter(FragmentManager fm) {
				super(fm);
			}

	        public TabPageIndicatorAdapter(FragmentManager fm,
	                ArrayList<Fragment> fragments) {
	        	super(fm);
	        	this.fm = fm;
	            this.fragments = fragments;
	        }

			@Override
			public CharSequence getPageTitle(int position) {
	            // Wraps positions with modulo; for example, position 4 gives TITLE[1].
	            return TITLE[position % TITLE.length];
	        }

			public void setFragments(ArrayList<Fragment> fragments) {
				if (this.fragments != null) {
		            // FragmentPagerAdapter reattaches a fragment it has already added for a
		            // position. Without this removal, the pager would keep showing fragments built
		            // with stale arguments.
		            FragmentTransaction ft = fm.beginTransaction();
		            for (Fragment f : this.fragments) {
		                ft.remove(f);
		            }
		            ft.commitAllowingStateLoss();
		            // Runs the removal synchronously, so it has finished before
		            // notifyDataSetChanged makes the pager instantiate the new fragments.
		            fm.executePendingTransactions();
	        	}
		        this.fragments = fragments;
		        notifyDataSetChanged();
	        }

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager drop every current page on notifyDataSetChanged
				// and request all pages again through getItem.
				return POSITION_NONE;
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		}

		
		@Override
		public void httpResponse(String data, int code, String message,
				boolean islast, int id) {
			// Both requests share this callback, and id tells which one answered; the islast flag
			// is not used.
			switch (id) {
			case HttpParam.ID.USER_CENTER_GET_PERSON_MESSAGE:
				if(code == HttpParam.RESPON_SUCCESS){
					LogUtil.i(LOGTAG, "偶滴消息-所有类型的消息，获取成功，结果为：" + data);
					str_JsonPersonMessage = data;
					// The parsed entity supplies both the label counts in initTabs and the list
					// contents for the rebuilt fragments.
					JsonPersonMessage allMsg = JsonUtil.json2Entity(str_JsonPersonMessage, JsonPersonMessage.class);
					//初始化头部
					initTabs(allMsg);
					//重绘fragment列表并初始化所有值
					initFragmentList(allMsg);
				}else if(code == HttpParam.RESPON_BAD_ID){
					LogUtil.i(LOGTAG, message);
					// A bad-id reply to either request opens the login dialog with the server
					// message.
					DialogUtil.showLoginDialog((Activity)mContext, message);
				}else{
					LogUtil.i(LOGTAG, "偶滴消息-所有类型的消息，获取失败，结果为：" + data);
					ToastUtil.showShotToast(message);
				}
				break;
			// Reply to the mark-read request sent from onPageSelected; success only logs, since
			// the label was already reset to 通知(0).
			case HttpParam.ID.USER_CENTER_SET_SYSTEM_MSG_ISREAD:
				if(code == HttpParam.RESPON_SUCCESS){
					LogUtil.i(LOGTAG, "偶滴消息-重设系统通知消息数目成功，结果为：" + data);
				}else if(code == HttpParam.RESPON_BAD_ID){
					LogUtil.i(LOGTAG, message);
					DialogUtil.showLoginDialog((Activity)mContext, message);
				}else{
					LogUtil.i(LOGTAG, "偶滴消息-重设系统通知消息数目失败，结果为：" + data);
					ToastUtil.showShotToast(message);
				}
				break;
			default:
				break;
			}
		}
		
		/**
		 * 更新头部
		 * @param allMsg
		 */
		public void initTabs(JsonPersonMessage allMsg){
			LogUtil.i(LOGTAG, "initTabs called...");
			// These labels are the exact text that onPageSelected compares against 通知(0).
			int letterCount = allMsg.getLetterCount();
			int notiCount = allMsg.getNoticeCount();
			//更新私信和通知数目
			textView_private.setText("私信(" + letterCount + ")");
			textView_notification.setText("通知(" + notiCount +")");
		}
		
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Every returning activity triggers a full refetch, whose response rebuilds both
			// labels and both fragments.
			LogUtil.i(LOGTAG, "onActivityResult called...");
			//重新获取所有消息
			NetWorkCommon.UserCenterCommon.findPersonMessage(this);
		}

}
