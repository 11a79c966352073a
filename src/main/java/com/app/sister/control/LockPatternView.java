/*
 * Draws a 3x3 grid of circles and records the order in which a finger crosses them, reporting each
 * step to an OnPatternListener. onTouchEvent feeds every touch point, including the batched
 * historical ones, to detectAndAddHit. That method uses hitCell to find the circle under the point
 * and addCell to mark it in drawn and append it to pattern. drawn and pattern always change
 * together, so a cell is never added twice in one gesture. onDraw outlines the circles, highlights
 * the ones in drawn and strokes a line through pattern's centres, extended to the finger while
 * inProgress. A listener must be set before the first touch, because the touch path calls it
 * directly.
 */
package com.app.sister.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3x3 九宫格，手指划过的格子依次连成一条线
 */
public class LockPatternView extends View {

	/**
	 * One shared Cell per grid position, created in the constructor; pattern holds references to
	 * these same objects.
	 */
	private Cell[][] cells = new Cell[3][3];
	/**
	 * drawn[row][col] becomes true once that cell joins pattern in the current gesture; it blocks
	 * re-adding the cell and picks the highlight colour in onDraw.
	 */
	private boolean[][] drawn = new boolean[3][3];
	/**
	 * Cells in the order crossed; this same list object is passed to the listener, so it keeps
	 * changing until clearPattern empties it.
	 */
	private List<Cell> pattern = new ArrayList<Cell>();
	private OnPatternListener onPatternListener;

	/** 手指按下并已划中格子，尚未抬起 */
	private boolean inProgress;
	/**
	 * Last touch coordinates, used by onDraw to stretch the line from the last cell to the finger.
	 */
	private float touchX;
	private float touchY;

	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				cells[row][col] = new Cell(row, col);
			}
		}
		// Stroke widths are given in dp and scaled by density, e.g. at density 2 the circles get a
		// 4 px outline and the path is 12 px wide.
		float density = getResources().getDisplayMetrics().density;
		circlePaint.setStrokeWidth(2 * density);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeWidth(6 * density);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setColor(0x99FF6699);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	/** 清除已画的手势 */
	public void clearPattern() {
		pattern.clear();
		// pattern and drawn must be reset together, or a cleared cell would stay blocked from
		// being drawn again.
		drawn = new boolean[3][3];
		inProgress = false;
		invalidate();
	}

	/** 正方形，边长取可用宽高中较小者 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// If one side is unconstrained it copies the other, so the view still comes out square
		// instead of taking the minimum with an unbounded size; e.g. width AT_MOST 1080 and height
		// UNSPECIFIED give 1080x1080.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float cellWidth() {
		// Width of one column inside the padding, e.g. width 900 with 30 px padding on each side
		// gives (900 - 60) / 3 = 280.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int col) {
		// Centre of column col is the left padding plus col whole cells plus half a cell; with 280
		// px cells and 30 px padding, column 1 is at 30 + 280 + 140 = 450.
		return getPaddingLeft() + col * cellWidth() + cellWidth() / 2;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
	}

	/** 坐标落在某格圆内则返回该格，否则 null */
	private Cell hitCell(float x, float y) {
		// The hit radius is a third of the smaller cell side, the same radius onDraw uses for the
		// outline, so a touch counts only inside the drawn circle.
		float radius = Math.min(cellWidth(), cellHeight()) / 3;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				float dx = x - centerX(col);
				float dy = y - centerY(row);
				// Comparing squared distances avoids a square root; points between circles match
				// nothing and the method returns null.
				if (dx * dx + dy * dy <= radius * radius) {
					return cells[row][col];
				}
			}
		}
		return null;
	}

	/** 加入划中的格子；跳过了中间格(如 0 到 2)时先补上中间格 */
	private void detectAndAddHit(float x, float y) {
		Cell cell = hitCell(x, y);
		// Misses and cells already in this gesture are ignored, so sliding back over a cell
		// changes nothing.
		if (cell == null || drawn[cell.row][cell.column]) {
			return;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dCol = cell.column - last.column;
			// Both offsets even means the two cells share a row, column or diagonal with exactly
			// one cell between them (offsets of 0 or ±2). For example, going from (0,0) to (2,2)
			// gives offsets 2,2, so the middle cell (1,1) is added first. Java's % keeps the sign
			// and -2 % 2 is 0, so leftward and upward jumps are caught too.
			if (dRow % 2 == 0 && dCol % 2 == 0) {
				Cell middle = cells[last.row + dRow / 2][last.column + dCol / 2];
				// A middle cell that was already crossed keeps its earlier place in the pattern.
				if (!drawn[middle.row][middle.column]) {
					addCell(middle);
				}
			}
		}
		// onPatternStart fires only on the first hit of a gesture, before the first
		// onPatternCellAdded.
		if (!inProgress) {
			inProgress = true;
			onPatternListener.onPatternStart();
		}
		addCell(cell);
	}

	private void addCell(Cell cell) {
		// Marks, appends, then notifies, so the listener sees the list already holding the new
		// cell.
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		onPatternListener.onPatternCellAdded(pattern);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts from an empty pattern, discarding the previous one.
			clearPattern();
			// Keeps a parent such as a scroll view from taking over the gesture while the finger
			// draws.
			getParent().requestDisallowInterceptTouchEvent(true);
			detectAndAddHit(event.getX(), event.getY());
			// A touch-down that lands between circles reports onPatternCleared; moving onto a
			// circle afterwards still starts the pattern.
			if (!inProgress) {
				onPatternListener.onPatternCleared();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Move events are batched, so the historical points are replayed first; otherwise a
			// fast swipe could jump over a circle between two reported positions.
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			detectAndAddHit(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// Only a gesture that hit at least one cell reports onPatternDetected; the pattern
			// stays on screen until the next touch or clearPattern.
			if (inProgress) {
				inProgress = false;
				onPatternListener.onPatternDetected(pattern);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			onPatternListener.onPatternCleared();
			break;
		}
		// Recorded for every action, so the trailing line in onDraw follows the finger.
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		// Returning true claims the gesture, so the view keeps receiving its moves and lift after
		// ACTION_DOWN.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(cellWidth(), cellHeight()) / 3;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				// The style is reset for every cell because the drawn branch below switches the
				// shared paint to FILL.
				circlePaint.setStyle(Paint.Style.STROKE);
				circlePaint.setColor(drawn[row][col] ? 0xFFFF6699 : 0xFFCCCCCC);
				canvas.drawCircle(centerX(col), centerY(row), radius, circlePaint);
				if (drawn[row][col]) {
					circlePaint.setStyle(Paint.Style.FILL);
					// A drawn cell also gets a filled dot one third of the circle's radius.
					canvas.drawCircle(centerX(col), centerY(row), radius / 3, circlePaint);
				}
			}
		}
		if (pattern.isEmpty()) {
			return;
		}
		// rewind reuses the one Path object instead of allocating a new one each frame.
		path.rewind();
		for (int i = 0; i < pattern.size(); i++) {
			Cell cell = pattern.get(i);
			if (i == 0) {
				path.moveTo(centerX(cell.column), centerY(cell.row));
			} else {
				path.lineTo(centerX(cell.column), centerY(cell.row));
			}
		}
		// While the finger is down, the line runs on from the last cell to the current touch
		// point.
		if (inProgress) {
			path.lineTo(touchX, touchY);
		}
		canvas.drawPath(path, pathPaint);
	}

	/** 九宫格中的一格 */
	public static class Cell {
		private final int row;
		private final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/** 格子序号 0..8 (行*3+列) */
		public int getIndexNumber() {
			return row * 3 + column;
		}
	}

	/**
	 * For one gesture the calls come in this order: onPatternStart once, then onPatternCellAdded
	 * per cell, then onPatternDetected on lift. onPatternCleared comes on a missed touch-down or a
	 * cancel.
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}
}
