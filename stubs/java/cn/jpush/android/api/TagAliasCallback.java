// Stand-in for the JPush SDK's TagAliasCallback (no push service in this build).
package cn.jpush.android.api;

import java.util.Set;

/** Answer to JPushInterface.setAliasAndTags; code 0 means success. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
