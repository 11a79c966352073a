/*
 * Stores string settings in the private "app_config" SharedPreferences file and offers a
 * TextWatcher that writes an input field's text there after every edit. Each getAppConfig call
 * builds a new wrapper, but every wrapper opens the same file through the application context, so
 * a value written through one is read by any other.
 */
package com.app.sister;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * App settings kept in SharedPreferences.
 */
public class AppConfig {
	private SharedPreferences sp;

	private AppConfig(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
	}

	public static AppConfig getAppConfig(Context context) {
		return new AppConfig(context);
	}

	/** The value under key, or null if none was set. */
	public String get(String key) {
		return sp.getString(key, null);
	}

	public void set(String key, String value) {
		// commit writes synchronously, so the next get sees this value.
		sp.edit().putString(key, value).commit();
	}

	/** A watcher that saves the text under key on every change. */
	public static TextWatcher getTextWatcher(final Context context, final String key) {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				getAppConfig(context).set(key, s.toString());
			}
		};
	}
}
