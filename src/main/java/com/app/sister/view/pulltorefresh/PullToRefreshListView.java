/*
 * Supplies a ListView to the pull-to-refresh base and decides when that list sits at its top or
 * bottom end. The setup calls below only forward to the inner list, which callers can also reach
 * through getRefreshableView.
 */
package com.app.sister.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新/上拉加载的 ListView。内部列表带一个刷新头占位行，所以数据行的 position 从 1 开始
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 布局里写在本控件上的列表属性(divider 等)交给内部 ListView */
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// Giving the list the id android.R.id.list lets findViewById with that id reach it.
		listView.setId(android.R.id.list);
		// The header is an empty, non-selectable row. It is added here, before any adapter can be
		// set through setAdapter.
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// The list is at the top when row 0 is shown and its top is not above the top padding. A
		// list with no child views also counts as at the top.
		return listView.getFirstVisiblePosition() == 0 && (listView.getChildCount() == 0
				|| listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		int last = listView.getChildCount() - 1;
		// getCount includes the header row, so even an empty adapter gives a count of 1. The list
		// is at the bottom when the last row is visible and its bottom lies within the bottom
		// padding, or when there are no child views.
		return listView.getLastVisiblePosition() == listView.getCount() - 1 && (last < 0
				|| listView.getChildAt(last).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}
