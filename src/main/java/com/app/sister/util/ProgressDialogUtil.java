/*
 * Wraps one ProgressDialog built in the constructor, which showProgress and closeProgress show and
 * dismiss; the same dialog can be shown again after being closed.
 */
package com.app.sister.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * A spinner dialog. permitClose lets the user cancel it (back key or outside touch);
 * forceCloseWindow makes the back key close it and the screen under it when it can't be
 * cancelled.
 */
public class ProgressDialogUtil {

	private ProgressDialog dialog;

	public ProgressDialogUtil(final Context context, String title, String message, boolean permitClose,
			final boolean forceCloseWindow, DialogInterface.OnCancelListener cancelListener) {
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(permitClose);
		dialog.setCanceledOnTouchOutside(permitClose);
		// cancelListener runs only when the dialog is cancelled, not when closeProgress dismisses
		// it.
		dialog.setOnCancelListener(cancelListener);
		// The key listener is needed only when the dialog cannot be cancelled; the back key
		// already cancels a cancellable dialog.
		if (!permitClose && forceCloseWindow) {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
					// Acting on key-up only handles one press once rather than on both its down
					// and up events; finish requires context to be an Activity.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						d.dismiss();
						((Activity) context).finish();
						return true;
					}
					return false;
				}
			});
		}
	}

	public void showProgress() {
		dialog.show();
	}

	public void closeProgress() {
		dialog.dismiss();
	}
}
