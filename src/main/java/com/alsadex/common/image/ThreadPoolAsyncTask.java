/*
 * An AsyncTask base that can run either on a shared pool of its own or on the platform's pool.
 * executeOnThreadPool uses the static executor, whose threads are named with an increasing
 * counter. runTask picks the platform pool where the API level allows it.
 */
package com.alsadex.common.image;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThreadPoolAsyncTask <Params, Progress, Result> 
	extends AsyncTask<Params, Progress, Result> {

	private final static ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger integer = new AtomicInteger();

		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "ImageLoaderTask #"
					+ integer.getAndIncrement());
		}
	};

	private final static BlockingQueue<Runnable> workQueue = 
			new LinkedBlockingQueue<Runnable>(10);
	/**
	 * Runs five core threads. Once those are busy, up to ten tasks wait in the queue, and only
	 * then do extra threads start, up to 128, each ending after one idle second. For example, the
	 * sixteenth concurrent task finds 5 running and 10 queued, so it gets a sixth thread.
	 */
	public static final Executor executor =
			new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);
	
	/**
	 * Runs on this class's own executor.
	 */
	public void executeOnThreadPool(Params... params) {
		executeOnExecutor(executor, params);
	}

	public void runTask(Params... params) {
		
		// Below API level 11 executeOnExecutor does not exist, so the plain execute is used
		// instead.
		if (Build.VERSION.SDK_INT >= 11) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}
}
