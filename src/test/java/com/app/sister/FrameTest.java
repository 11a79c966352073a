package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.library.KnowledgeLibraryActivity;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.host.HostTest;

/** F1 guide and F2 home tabs. */
public class FrameTest extends HostTest {

	static View clickable(View v) {
		if (v instanceof ImageView && v.isClickable()) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = clickable(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** From the start, the guide's last page enters HomeActivity, whose four tabs run inside it. */
	public static HomeActivity enterHome() {
		Activity guide = launch();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		clickable(pager).performClick();
		assertTrue(guide.isFinishing());
		return (HomeActivity) next(guide);
	}

	@Test
	public void guideEntersHomeWithItsFourTabs() {
		HomeActivity home = enterHome();
		Class<?>[] tabs = { AutoActivity.class, GuimiActivity.class, KnowledgeLibraryActivity.class, UserCenterActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			HomeActivity.tabHost.setCurrentTab(i);
			settle();
			Activity tab = home.getLocalActivityManager().getCurrentActivity();
			assertEquals(tabs[i], tab.getClass());
			assertSame(home, tab.getParent());
		}
	}

	@Test
	public void savedLoginSignsInAgainAtTheStart() throws Exception {
		String mobile = signIn();
		SisterApplication.getInstance().isLogin = false;
		SisterApplication.getInstance().currUser = null;
		enterHome();
		assertTrue(SisterApplication.getInstance().isLogin);
		assertEquals(mobile, SisterApplication.getInstance().currUser.getUser_mobile());
	}
}
