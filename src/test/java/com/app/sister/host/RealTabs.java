/*
 * Declares Robolectric shadows that replace almost nothing, so TabHost, TabSpec, TabActivity and
 * Activity run their real framework code; HostTest lists them in its @Config. Two exceptions
 * apply. getParent reads the real mParent field. The SDK-sandbox check is answered with a fixed
 * false.
 */
package com.app.sister.host;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** The host's side: lets the real TabHost, TabActivity and LocalActivityManager run the tabs. */
public class RealTabs {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected Activity getParent() {
			// Reads the framework field that attach sets, so an activity embedded in another
			// reports that parent.
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SandboxAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			// Every intent is treated as an ordinary activity intent. isInAndroidSdk=false because
			// this class is not in the public SDK.
			return false;
		}
	}
}
