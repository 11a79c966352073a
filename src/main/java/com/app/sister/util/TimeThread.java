/*
 * A restartable worker thread whose loop keeps calling execute, here a one-minute countdown
 * posting each remaining second to a Handler. Other threads steer it through the volatile flags:
 * halt pauses, reStart resumes, kill ends the loop. Flags are checked only between execute calls,
 * so a countdown under way finishes before a pause or kill takes effect.
 */
package com.app.sister.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Calendar;

public class TimeThread extends Thread {

	private static final String TAG = "--DoThread--";

	private Handler handler;
	/** 线程死亡标记 */
	public volatile boolean isDead = false;

	/** 线程暂停标记 */
	public volatile boolean isStop = false;

	/** 线程是否处于运行状态标记 */
	public boolean isRun = false;

	/** 线程是否处于睡眠状态标记 */
	public boolean isSleep = false;


	/**
	 * Only this constructor sets handler, which execute needs for its messages.
	 */
	public TimeThread(Handler h) {
		super();
		this.handler = h;
		this.setDaemon(false);
		Log.i(TAG, "线程:[" + getId() + "] 被创建");
	}

	/**
	 * 创建指定名字的线程
	 * 
	 * @param name
	 *            给线程取的名字
	 */
	public TimeThread(String name) {
		super(name);
		this.setDaemon(false);
		Log.i(TAG, "线程:[" + name + "-" + getId() + "] 被创建");
	}

	/**
	 * 线程执行体。如果标志位<code>isStop</code>==true线程将一直处于等待状态。
	 */
	@Override
	public void run() {
		isRun = true;
		// While paused, the outer loop keeps re-checking the flags without sleeping until reStart
		// or kill.
		while (!isDead) {
			while (!isStop) {
				if (preConditions()) {
					execute();
				}
			}
		}
		isRun = false;
		Log.i(TAG, "线程:[" + getName() + "-" + getId() + "] 消亡");
	}

	/**
	 * 线程进入运行队列所具备的预备条件
	 */
	protected boolean preConditions() {
		return true;
	}

	/**
	 * 任务执行体,可被重载。倒计时一分钟,每秒通过handler发送剩余秒数
	 */
	protected void execute() {

		Calendar nowCalendar = Calendar.getInstance();
//		设置时间
		Calendar calendar_end = Calendar.getInstance();
		calendar_end.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
		calendar_end.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
		calendar_end.set(Calendar.DATE, nowCalendar.get(Calendar.DATE));
		calendar_end.set(Calendar.HOUR_OF_DAY, nowCalendar.get(Calendar.HOUR_OF_DAY));
		// Calendar is lenient by default, so minute 59 plus one rolls into the next hour; the end
		// is always one minute ahead.
		calendar_end.set(Calendar.MINUTE, nowCalendar.get(Calendar.MINUTE)+1);
		calendar_end.set(Calendar.SECOND, nowCalendar.get(Calendar.SECOND));
		
		long end_calendar = calendar_end.getTimeInMillis();
		long now_calendar = nowCalendar.getTimeInMillis();
		
		// calendar_end is created slightly after nowCalendar and keeps its own milliseconds, so
		// the gap is 60000 plus a few ms and integer division gives 60.
		long total_time = (end_calendar - now_calendar) / 1000;
		
		// Sends "59" down to "0", one per second, so a run takes about 60 seconds.
		for(long i=total_time-1;i>=0;i--){
		
			Message msg = new Message();
			msg.obj = i+"";
			handler.sendMessage(msg);
			
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * "杀死":使线程进入死亡状态
	 */
	public void kill() {
		isStop = true;
		isDead = true;
		isRun = false;
		Log.i(TAG, "线程:[" + getName() + "-" + getId() + "] 被终止");
	}

	/**
	 * 暂停线程
	 */
	public void halt() {
		isStop = true;
		Log.i(TAG, "线程:[" + getName() + "-" + getId() + "] 被暂停");
	}

	/**
	 * 重新开始线程
	 */
	public void reStart() {
		isStop = false;
		Log.i(TAG, "线程:[" + getName() + "-" + getId() + "] 被重新启动");
	}

	/**
	 * 返回线程运行状态
	 * 
	 * @return true - 线程处于运行状态; false - 线程处于等待状态
	 */
	public boolean isRun() {
		return isRun;
	}

	/**
	 * 返回线程睡眠状态
	 * 
	 * @return true - 线程处于睡眠状态; false - 线程处于运行或等待状态
	 */
	public boolean isSleep() {
		return isSleep;
	}

	/**
	 * 线程是否死亡
	 * 
	 * @return true - 线程死亡; false - 线程未死亡
	 */
	public boolean isDead() {
		return isDead;
	}

	/**
	 * 线程延时,使线程进入睡眠状态
	 * 
	 * @param interval
	 *            延时时间间隔,单位:毫秒
	 */
	public void sleep(int interval) {
		// isSleep is true only while this delay lasts; an interrupt ends it early and still clears
		// the flag.
		isSleep = true;
		try {
			java.lang.Thread.sleep(interval);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		isSleep = false;
	}

	private void notifyObs() throws InterruptedException {
		wait();

	}

	private boolean notifyPreConditions() {
		return true;
	}
}
