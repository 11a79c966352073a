/*
 * Watches global layout passes of a given view group to notice the soft keyboard opening or
 * closing, and opens or closes it through the InputMethodManager. The constructor registers the
 * listener at once, so a callback must be set with setSoftKeyboardCallback before the next layout
 * pass. unRegisterSoftKeyboardCallback is what stops the notifications.
 */
package com.app.sister.control;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘：打开/关闭，并根据所给布局的可见区域变化判断键盘弹出或收起
 */
public class SoftKeyboard implements ViewTreeObserver.OnGlobalLayoutListener {

	private ViewGroup layout;
	private InputMethodManager im;
	private SoftKeyboardChanged callback;
	/**
	 * Last reported state, starting false; callbacks fire only when it flips, not on every layout
	 * pass.
	 */
	private boolean isKeyboardShow;

	public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
		this.layout = layout;
		this.im = im;
		layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/** 可见区域比根视图矮出四分之一以上即认为键盘已弹出 */
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		layout.getWindowVisibleDisplayFrame(r);
		int rootHeight = layout.getRootView().getHeight();
		// For example, a root 1920 px tall with the visible frame ending at 1100 hides 820 px,
		// which exceeds 480, so the keyboard counts as shown.
		boolean show = rootHeight - r.bottom > rootHeight / 4;
		if (show != isKeyboardShow) {
			isKeyboardShow = show;
			if (show) {
				callback.onSoftKeyboardShow();
			} else {
				callback.onSoftKeyboardHide();
			}
		}
	}

	public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
		this.callback = callback;
	}

	public void openSoftKeyboard() {
		View focus = layout.findFocus();
		// Falls back to the layout itself when nothing inside it has focus.
		im.showSoftInput(focus != null ? focus : layout, 0);
	}

	public void closeSoftKeyboard() {
		im.hideSoftInputFromWindow(layout.getWindowToken(), 0);
	}

	@SuppressWarnings("deprecation")
	public void unRegisterSoftKeyboardCallback() {
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	public interface SoftKeyboardChanged {
		void onSoftKeyboardHide();

		void onSoftKeyboardShow();
	}
}
