/*
 * Holds what a join check needs: a rule array, the user's score, how many groups the user has
 * joined and a maximum count. Each field is read and written directly, with no checks.
 */
package com.app.sister.bean.guimi;

/**加入姐妹团规则*/
public class UserMyTribeInfoModel {
    /**
     * TribeRule is an int array with no layout defined in this class; the getter and setter pass
     * the same array reference, so any change to it is shared.
     */
    private int[] TribeRule;
    /**用户积分*/
    private int UserScore;
    /**已加入姐妹团数量*/
    private int MyGroupCount;
    /**
     * MaxCount is stored as given; nothing in this class compares it with MyGroupCount.
     */
    private int MaxCount;
	public int getMaxCount() {
		return MaxCount;
	}
	public void setMaxCount(int maxCount) {
		MaxCount = maxCount;
	}
	public int[] getTribeRule() {
		return TribeRule;
	}
	public void setTribeRule(int[] tribeRule) {
		TribeRule = tribeRule;
	}
	public int getUserScore() {
		return UserScore;
	}
	public void setUserScore(int userScore) {
		UserScore = userScore;
	}
	public int getMyGroupCount() {
		return MyGroupCount;
	}
	public void setMyGroupCount(int myGroupCount) {
		MyGroupCount = myGroupCount;
	}
    
    
}
