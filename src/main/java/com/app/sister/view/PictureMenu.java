/*
 * Builds a full-width popup holding two stacked buttons and shows it at the bottom of the screen.
 * The menu sets no click behaviour: callers wire b_take and b_pick, call showPopupWindow with any
 * view in the window, and close it with dis().
 */
package com.app.sister.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 底部弹出的选图菜单：拍照 / 从相册选择，按钮的点击由调用方设置
 */
public class PictureMenu {

	public Button b_take;
	public Button b_pick;
	private PopupWindow popupWindow;

	public PictureMenu(Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		b_take = new Button(activity);
		b_take.setText("拍照");
		layout.addView(b_take, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		b_pick = new Button(activity);
		b_pick.setText("从相册选择");
		layout.addView(b_pick, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The final true makes the popup focusable, so it receives the back key and touches while
		// it is shown.
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置背景后点外面或按返回键可关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showPopupWindow(View anchor) {
		// The anchor only supplies the window. Gravity.BOTTOM with zero offsets puts the menu on
		// that window's bottom edge, whatever the anchor's position.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/** 关闭菜单 */
	public void dis() {
		popupWindow.dismiss();
	}
}
