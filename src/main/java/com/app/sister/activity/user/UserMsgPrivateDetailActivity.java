/*
 * Private chat screen that fills a pull-to-refresh list with five built-in sample messages through
 * MyMsgAdapterNew. initView has to run first, because initData sets the adapter on the list it
 * looked up. Touches on the inner list hide the soft keyboard. The send and image buttons are
 * wired to this activity's onClick, which has only a default case.
 */
package com.app.sister.activity.user;

import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.user.MyMsgAdapterNew;
import com.app.sister.bean.user.MessageItem;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserMsgPrivateDetailActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

	private UserMsgPrivateDetailActivity mContext;
	public String LOGTAG = UserMsgPrivateDetailActivity.class.getSimpleName();
	
	private PullToRefreshListView listView_chat;
	private Button button_send;
	private ImageButton button_img;
	
	private BaseAdapter myAdapter;
	/**
	 * Created empty with the activity and filled once in initData before the adapter is built.
	 */
	private List<MessageItem> msgList = new ArrayList<MessageItem>();
	
	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_mymsg_private);
		
		listView_chat = (PullToRefreshListView) findViewById(R.id.listView_chat);
		// The touch listener goes on the inner ListView returned by getRefreshableView rather than
		// on the pull-to-refresh wrapper.
		ListView actualListView = listView_chat.getRefreshableView();
		actualListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// refreshes after the keyboard is hidden.
				return false;
			}
		});
		
		button_send = (Button) findViewById(R.id.button_send);
		button_img = (ImageButton) findViewById(R.id.button_img);
		
		button_send.setOnClickListener(mContext);
		button_img.setOnClickListener(mContext);
		
		
	}
	
	@Override
	protected void initData() {
		MessageItem msg = new MessageItem(0,"大哥哥1",123L,"你好",0,true);
		msgList.add(msg);
		MessageItem msg1 = new MessageItem(1,"大哥哥2",123L,"你好，哈哈",0,false);
		msgList.add(msg1);
		MessageItem msg2 = new MessageItem(0,"大哥哥3",123L,"上次的问题你找到答案了吗",0,true);
		msgList.add(msg2);
		MessageItem msg3 = new MessageItem(1,"大哥哥4",123L,"有些眉目了",0,false);
		msgList.add(msg3);
		MessageItem msg4 = new MessageItem(0,"大哥哥5",123L,"哦",0,true);
		msgList.add(msg4);
		myAdapter = new MyMsgAdapterNew(mContext,msgList);
		listView_chat.setAdapter(myAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void initTitleView(){
		setTitleText("小哥哥");
		setLeftDefault();
		setRight2Miss();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard only when the touched view is listView_chat, and never consumes the
		// touch.
		switch (v.getId()) {
			case R.id.listView_chat:
				hideSoftKeyboard();
				break;
			default:
				break;
		}
		return false;
	}
}
