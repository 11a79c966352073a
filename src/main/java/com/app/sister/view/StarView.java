package com.app.sister.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.sister.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of five equally weighted star images used as a rating control. Tapping the n-th
 * star sets the value to n and redraws the row unless setChange(false) locked it; setValue redraws
 * the same way from code.
 */
public class StarView extends LinearLayout {

	/**
	 * Read once as the star count when initView runs, giving 5 stars; afterwards it holds the
	 * rating.
	 */
	private int value = 5;

	/** 是否可改变 */
	private boolean change = true;

	private List<ImageView> imgList = new ArrayList<ImageView>();

	public StarView(Context context) {
		super(context);
		initView(context);
	}

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.LEFT);
		for (int i = 0; i < value; i++) {

			final int index = i;
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
			ImageView imageView = new ImageView(context);
			// Every star starts as star_down, matching the starting value of 5.
			imageView.setImageResource(R.drawable.star_down);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(layoutParams);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (change) {
						value = index + 1;
						for (int j = 0; j < imgList.size(); j++) {
							// Tapping index 2 gives value 3: stars 0 to 2 become star_down, the
							// rest star.
							if (j <= index) {
								imgList.get(j).setImageResource(
										R.drawable.star_down);
							} else {
								imgList.get(j).setImageResource(
										R.drawable.star);
							}
						}
					}
				}
			});
			addView(imageView);
			imgList.add(imageView);
		}
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		// No range check: 0 shows every star as star, while 9 shows all star_down and getValue
		// returns 9.
		this.value = value;
		for (int j = 0; j < imgList.size(); j++) {
			if (j < value) {
				imgList.get(j).setImageResource(R.drawable.star_down);
			} else {
				imgList.get(j).setImageResource(R.drawable.star);
			}
		}
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

}
