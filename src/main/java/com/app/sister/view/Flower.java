/*
 * A tile with an image filling the layout and a white, centered square label laid over it at
 * offsets chosen by type. setLayout must follow construction, since it adds and sizes both
 * children; setTextInfo hides the label for blank text.
 */
package com.app.sister.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.util.StringUtil;

/**
 * 鲜花
 * 
 */
public class Flower extends RelativeLayout {
	
	private Context context;
	private TextView t_info;
	private ImageView img;
	private int type;

	// type 1  大-大  2  小-大     3  大-小   4  小-小   
	public Flower(Context context, int t) {
		super(context);
		this.context = context;
		t_info = new TextView(context);
		img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		type = t;
	}


	public void setLayout(LinearLayout.LayoutParams layoutParams) {
		setLayoutParams(layoutParams);
		// Clearing first lets setLayout run again without stacking duplicate children.
		removeAllViews();
		// Every size scales from this width on a 345-unit design, so it must be exact pixels: at
		// 345 px the big offset is 120, the small 55, and the label 170 square with 42 px text.
		int layoutW = layoutParams.width;
		
		// 大
		int p_b = ((layoutW * 120) / 345);
		// 小
		int p_s = ((layoutW * 55) / 345);
		int textW = (layoutW * 170) / 345;
		RelativeLayout.LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		img.setLayoutParams(p);
		img.setClickable(true);
		addView(img);
		
		RelativeLayout.LayoutParams tp = new LayoutParams(textW, textW);
		// The first word of each type is the left margin, the second the top; any other type
		// leaves the label at the top-left corner.
		if(type==1){
			tp.setMargins(p_b, p_b, 0, 0);
		} else if(type==2){
			tp.setMargins(p_s, p_b, 0, 0);
		}else if(type==3){
			tp.setMargins(p_b, p_s, 0, 0);
		}else if(type==4){
			tp.setMargins(p_s, p_s, 0, 0);
		}
		t_info.setLayoutParams(tp);
		t_info.setGravity(Gravity.CENTER);
		t_info.setTextColor(Color.WHITE);
		t_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, textW / 4);
		addView(t_info);
	}
	
	public void setTextInfo(String text){
		if(StringUtil.isEmpty(text)){
			t_info.setText(text);
			t_info.setVisibility(View.GONE);
		}else{
			t_info.setText(text);
			t_info.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		img.setBackgroundResource(resid);
	}
	
	public void setClick(boolean isClick){
		img.setClickable(isClick);
	}
	
	public void setAction(View.OnClickListener l){
		img.setOnClickListener(l);
	}


	public ImageView getImg() {
		return img;
	}


	/**
	 * Only swaps the reference; the new view is added on the next setLayout.
	 */
	public void setImg(ImageView img) {
		this.img = img;
	}
	
}
