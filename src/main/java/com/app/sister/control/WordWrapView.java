/*
 * Lays out children left to right in rows, wrapping to a new row when the next child would pass
 * the right padding. onMeasure measures every child at up to the inner width, then runs
 * layoutChildren without placing to get the height. onLayout runs the same pass with placing, so
 * both passes break rows at the same children.
 */
package com.app.sister.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子控件从左到右排列，一行放不下就换到下一行
 */
public class WordWrapView extends ViewGroup {

	/** 子控件之间的间距(px) */
	private int spacing;

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in px, used both between items in a row and between rows.
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children may be as wide as the inner width and as tall as they like.
		measureChildren(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = layoutChildren(width, false);
		// The full given width is always taken; the height follows the rows, within the parent's
		// limit.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren(r - l, true);
	}

	/** 按宽度逐行排放子控件，返回所需总高度；place 为 true 时真正摆放 */
	private int layoutChildren(int width, boolean place) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A row breaks only when it already holds a child, so a child wider than the row still
			// gets a row of its own. For example, with the inner right edge at 500, x at 420 and w
			// 100, 520 > 500, so the child moves down by the row height plus spacing.
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (place) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// No spacing is counted after the last row; with no visible children the result is just
		// the vertical padding.
		return y + rowHeight + getPaddingBottom();
	}
}
