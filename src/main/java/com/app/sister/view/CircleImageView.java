/*
 * Image view that draws only inside the largest circle centred in its bounds. The clip path is
 * rebuilt whenever the size changes and is applied around the normal image drawing.
 */
package com.app.sister.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)：按控件内切圆裁剪后再画图
 */
public class CircleImageView extends ImageView {

	private Path clipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clipPath.reset();
		// The radius is half the shorter side, so a 100×60 view gets a circle of radius 30 at (50,
		// 30).
		clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring keeps the clip from reaching anything drawn after this view.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
