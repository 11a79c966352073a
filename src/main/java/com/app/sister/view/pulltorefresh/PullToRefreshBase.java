/*
 * Vertical container that stacks a hidden header spinner, a scrolling view made by the subclass
 * that takes the remaining height, and a hidden footer spinner. Touches are watched before the
 * child gets them. Once a move passes the touch slop while the content sits at the matching end
 * and the Mode allows that direction, this view takes the gesture and shifts the content by half
 * the finger travel. On release it fires startRefresh if the pull reached pullDistance. The
 * refreshing flag then blocks new pulls until onRefreshComplete hides both spinners.
 */
package com.app.sister.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新/上拉加载的基类：在顶部下拉或到底部上拉，松手后按 Mode 回调 OnRefreshListener2；
 * 刷新期间在上方或下方显示加载圈，直到 onRefreshComplete()
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 可拉动的方向 */
	public enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能在底部上拉 */
		PULL_FROM_END,
		/** 下拉和上拉都可以 */
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	private Mode mode = Mode.DISABLED;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing;

	private int touchSlop;
	/** 松手时至少要拉动的距离(px) */
	private float pullDistance;
	private float downY;
	private boolean beingDragged;
	private boolean pullDown;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 48 dp in pixels, for example 144 px at density 3.
		pullDistance = 48 * getResources().getDisplayMetrics().density;
		headerProgress = createProgress(context);
		footerProgress = createProgress(context);
		// This runs during the base constructor, so subclass field initialisers have not run yet
		// when createRefreshableView is called.
		refreshableView = createRefreshableView(context, attrs);
		addView(headerProgress);
		// A height of 0 with weight 1 lets the content fill whatever the two spinners leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerProgress);
	}

	private ProgressBar createProgress(Context context) {
		ProgressBar progress = new ProgressBar(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		progress.setLayoutParams(params);
		// GONE rather than INVISIBLE, so the spinners take no space until a refresh shows them.
		progress.setVisibility(GONE);
		return progress;
	}

	/** 创建被包裹的可滚动控件 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已在最顶端 */
	protected abstract boolean isReadyForPullDown();

	/** 内容已在最底端 */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	/**
	 * 开始刷新(手势松手时调用)：pullDown 为 true 回调 onPullDownToRefresh，否则 onPullUpToRefresh；
	 * 当前 Mode 不允许该方向时什么也不做
	 */
	public void startRefresh(boolean pullDown) {
		if (!isModeAllowed(pullDown)) {
			return;
		}
		// The flag is set before the callback, so a listener that calls onRefreshComplete straight
		// away ends with refreshing false.
		refreshing = true;
		if (pullDown) {
			headerProgress.setVisibility(VISIBLE);
			// The listener must be set before any allowed refresh happens, because it is called
			// here without a null check.
			onRefreshListener.onPullDownToRefresh(this);
		} else {
			footerProgress.setVisibility(VISIBLE);
			onRefreshListener.onPullUpToRefresh(this);
		}
	}

	/** 刷新结束，收起加载圈 */
	public void onRefreshComplete() {
		refreshing = false;
		headerProgress.setVisibility(GONE);
		footerProgress.setVisibility(GONE);
	}

	private boolean isModeAllowed(boolean pullDown) {
		// Pulling down needs BOTH. Pulling up works in PULL_FROM_END or BOTH, so PULL_FROM_END
		// never reaches onPullDownToRefresh.
		return pullDown ? mode == Mode.BOTH : mode != Mode.DISABLED;
	}

	/** 拉动超过 touchSlop 且内容已到对应一端时，开始接管手势 */
	private void trackDrag(float y) {
		float dy = y - downY;
		// Nothing starts while a refresh is running. The direction is taken from the sign of the
		// travel since the down event.
		if (!beingDragged && !refreshing && Math.abs(dy) > touchSlop) {
			pullDown = dy > 0;
			// If the content is not yet at that end, beingDragged stays false and the check runs
			// again on later moves. A scroll that reaches the top during the gesture can therefore
			// still turn into a pull.
			beingDragged = isModeAllowed(pullDown) && (pullDown ? isReadyForPullDown() : isReadyForPullUp());
		}
		if (beingDragged) {
			// The content moves half the finger distance: a 200 px pull shifts it 100 px.
			refreshableView.setTranslationY(dy / 2);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// Each new gesture clears the drag state. onTouchEvent repeats this because the down
			// arrives there too when no child consumes it.
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			trackDrag(event.getY());
			break;
		}
		// Returning true takes the rest of the gesture from the child, and later events come to
		// onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			trackDrag(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The offset is cleared on both up and cancel. Only an up whose total travel is at
			// least pullDistance starts a refresh, in the direction found at the start of the
			// drag.
			refreshableView.setTranslationY(0);
			if (beingDragged && event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(event.getY() - downY) >= pullDistance) {
				startRefresh(pullDown);
			}
			beingDragged = false;
			break;
		}
		// Always consuming keeps the moves and the final up coming to this view once a gesture
		// reaches it.
		return true;
	}
}
