/*
 * Draws a circular progress ring: a translucent full circle, a coloured arc sweeping clockwise
 * from the top in proportion to progress, and the percentage centred inside. setProgress stores
 * the value and asks for a redraw. onDraw works out all geometry from the current size on each
 * pass and reuses one RectF and two Paints.
 */
package com.app.sister.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 上传进度圆环：灰色底环上按进度画一段弧，中间显示百分比
 */
public class LoadingCircleView extends View {

	private static final int MAX = 100;

	private int progress;
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(4 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		// The value is not clamped: anything above MAX draws a full ring and still shows the raw
		// number.
		this.progress = progress;
		invalidate();
	}

	public int getMax() {
		return MAX;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke width is subtracted to keep the ring inside the view. A 100x100 px view at
		// density 2 gives a radius of 50 - 8 = 42.
		float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The paint's colour is set again before each shape, since one Paint draws both; the base
		// circle goes first so the arc lies on top of it.
		ringPaint.setColor(0x66000000);
		canvas.drawCircle(cx, cy, radius, ringPaint);
		ringPaint.setColor(0xFFFF6699);
		// The arc starts at -90 degrees, which is 12 o'clock, so progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);
		// Ascent is negative, so subtracting half of ascent plus descent from cy puts the text's
		// vertical middle on the centre.
		canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
