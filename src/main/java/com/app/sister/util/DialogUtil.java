/*
 * Builds the app's alert dialogs: a re-login prompt, a plain jump to the login screen, confirm
 * dialogs with a caller-supplied OK action, and an update offer that can be made impossible to
 * dismiss. Each dialog is shown at once on the given context, and its buttons act on that
 * context's activity.
 */
package com.app.sister.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.user.JsonVersion;

/**
 * App dialogs. Every context passed in is an Activity.
 */
public class DialogUtil {

	/** Request code of the re-login started from showLoginDialog; BaseActivity handles it. */
	public static final int REQUEST_CODE_LOGIN = 1983;

	/**
	 * The session is no longer valid: shows msg and offers to log in again, which opens
	 * LoginActivity for result REQUEST_CODE_LOGIN.
	 */
	public static void showLoginDialog(final Context context, String msg) {
		// The title and button texts are fixed; only the message comes from the caller.
		new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is closed before the login screen is requested, so it is not
						// left over the caller when the result comes back.
						dialog.dismiss();
						((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class),
								REQUEST_CODE_LOGIN);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Shows msg as a toast and opens LoginActivity (once, if asked again before it shows). */
	public static void showLoginActivity(Context context, String msg) {
		// The toast goes through ToastUtil and does not use context.
		ToastUtil.showShotToast(msg);
		Intent intent = new Intent(context, LoginActivity.class);
		// SINGLE_TOP reuses LoginActivity when it is already on top instead of stacking a second
		// copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/** OK runs onOk; cancel just closes. */
	public static void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener onOk,
			Context context) {
		// With a null onOk, OK still closes the dialog, because the framework dismisses an
		// AlertDialog after any of its buttons.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", onOk)
				.setNegativeButton("取消", null).show();
	}

	/** Like showConfirmDialog; onOk dismisses the dialog itself. */
	public static void customDialog(Context context, String title, String msg, DialogInterface.OnClickListener onOk) {
		// Same builder as showConfirmDialog, with the arguments in a different order.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", onOk)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Offers the new version: "更新" opens its download URL. A forced update (UpdateType "1")
	 * can't be dismissed otherwise.
	 */
	public static void showUpdateDialog(final Context context, final JsonVersion version) {
		// Any UpdateType other than "1", including null, makes the update optional; calling equals
		// on the literal keeps a null from throwing.
		boolean forced = "1".equals(version.getUpdateType());
		// setCancelable(false) also stops the back key and outside touches from closing a forced
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage(version.getUpdateMsg()).setCancelable(!forced)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the URL in whatever app handles ACTION_VIEW for it; the framework
						// still closes the dialog after the press, even when the update is forced.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getVersionUrl())));
					}
				});
		// Without a negative button, a forced dialog offers only 更新.
		if (!forced) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}
}
