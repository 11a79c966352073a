/*
 * Pairs two Brother objects as user1 and user2. Each is set on its own and stays null until set.
 */
package com.app.sister.bean.user;

import com.app.sister.bean.guimi.Brother;

public class DoubleUser {
	private Brother user1;
	private Brother user2;

	public Brother getUser1() {
		return user1;
	}

	public void setUser1(Brother user1) {
		this.user1 = user1;
	}

	public Brother getUser2() {
		return user2;
	}

	public void setUser2(Brother user2) {
		this.user2 = user2;
	}

}
