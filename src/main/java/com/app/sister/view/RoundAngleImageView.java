/*
 * Image view whose drawing is clipped to its full bounds with rounded corners. The radius is fixed
 * once at construction, while the path is rebuilt on every size change and applied around the
 * normal drawing.
 */
package com.app.sister.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按圆角矩形裁剪后再画图
 */
public class RoundAngleImageView extends ImageView {

	private Path clipPath = new Path();
	/** 圆角半径(px) */
	private float radius;

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This converts 8 dp to pixels; at density 2 the radius is 16 px.
		radius = 8 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clipPath.reset();
		// The rectangle spans the whole view, padding included, so the corners round the view's
		// outline rather than the image's.
		clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
