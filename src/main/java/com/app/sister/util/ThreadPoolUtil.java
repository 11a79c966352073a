/*
 * Holds two app-wide cached thread pools, which start threads on demand and reuse idle ones.
 */
package com.app.sister.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池帮助类
 *
 */
public class ThreadPoolUtil {
	public final static ExecutorService HTTP_THREAD_POOL = Executors.newCachedThreadPool(); // 用于网络请求
	public final static ExecutorService LONGTIME_THREAD_POOL = Executors.newCachedThreadPool(); // 长时间进程运行
}
