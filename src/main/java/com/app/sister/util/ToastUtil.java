/*
 * Shows short or long toasts by reusing the one Toast held by the application object, setting
 * duration and text before each show; the int overloads take a string resource id. Reusing one
 * Toast makes a new message replace the one shown instead of queueing.
 */
package com.app.sister.util;

import android.widget.Toast;

import com.app.sister.SisterApplication;

public class ToastUtil {
	
	public static void showShotToast(String msg){
		// If the application holds no Toast, the call does nothing.
		if(SisterApplication.getInstance().myToast!=null){
			SisterApplication.getInstance().myToast.setDuration(Toast.LENGTH_SHORT);
			SisterApplication.getInstance().myToast.setText(msg);
			SisterApplication.getInstance().myToast.show();
		}
	}
	
	public static void showLongToast(String msg){
		if(SisterApplication.getInstance().myToast!=null){
			SisterApplication.getInstance().myToast.setDuration(Toast.LENGTH_LONG);
			SisterApplication.getInstance().myToast.setText(msg);
			SisterApplication.getInstance().myToast.show();
		}
	}
	
	public static void showShotToast(int msg_id){
		if(SisterApplication.getInstance().myToast!=null){
			SisterApplication.getInstance().myToast.setDuration(Toast.LENGTH_SHORT);
			SisterApplication.getInstance().myToast.setText(msg_id);
			SisterApplication.getInstance().myToast.show();
		}
	}
	
	public static void showLongToast(int msg_id){
		if(SisterApplication.getInstance().myToast!=null){
			SisterApplication.getInstance().myToast.setDuration(Toast.LENGTH_LONG);
			SisterApplication.getInstance().myToast.setText(msg_id);
			SisterApplication.getInstance().myToast.show();
		}
	}
}
