// Stand-in for the JPush SDK's JPushInterface: no push server exists, so the registration id is a
// random id kept per install and the alias is only recorded locally.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	private static final String PREFS = "jpush_standin";

	/** Makes sure this install has its registration id. */
	public static void init(Context context) {
		getRegistrationID(context);
	}

	/** The install's registration id, created on first use and kept in SharedPreferences. */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Records the alias and answers the callback with code 0 on the main thread. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		// Only the alias is stored, and the callback always gets code 0. JPush instead sends both
		// the alias and the tags to its server and can answer with an error code.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
