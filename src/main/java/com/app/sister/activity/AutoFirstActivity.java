package com.app.sister.activity;

import android.app.Activity;
import android.os.Bundle;

import com.app.sister.R;

//首次加载引导页
public class AutoFirstActivity extends Activity {
	/**
	 * Shows only the first-launch guide layout, with no other logic.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autofirst);
	}
}
