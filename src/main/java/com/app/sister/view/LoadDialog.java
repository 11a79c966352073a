/*
 * Dialog whose only content is an indeterminate ProgressBar, styled by the theme passed in.
 */
package com.app.sister.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 网络请求时显示的加载圈
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
