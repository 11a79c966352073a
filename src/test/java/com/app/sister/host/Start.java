/*
 * Launches the app's launcher activity, saves a screenshot to target/start.png and prints its
 * visible texts; there are no assertions, so it fails only if something throws.
 */
package com.app.sister.host;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher activity on the host, its screenshot and its visible texts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends HostTest {
	@Test
	public void start() throws Exception {
		Activity activity = launch();
		screenshot(activity, "target/start.png");
		System.out.println("Showing " + activity.getClass().getName() + ":");
		for (String text : texts(activity)) System.out.println("  " + text);
	}
}
