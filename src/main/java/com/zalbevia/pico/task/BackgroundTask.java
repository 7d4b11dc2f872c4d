/*
 * Base class for one-shot background work. Subclasses implement compute, which runs on a shared
 * thread pool, and onPostExecute passes the result and a result code to the ResultCallback on the
 * main thread. The code is 0 when compute returns and 2 when it throws; in that case the result is
 * null and the exception is logged. The callback must be set before the task finishes for the
 * result to be delivered.
 */
package com.zalbevia.pico.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<T> extends AsyncTask<Void, T, T> {

	public interface ResultCallback<T> {
		void onResult(T result, int resultCode);
	}

	protected abstract T compute() throws Exception;

	/**
	 * With 4 processors the pool keeps 5 core threads and can grow to 9; ThreadPoolExecutor adds
	 * threads beyond the core count only once the 4096-slot queue is full.
	 */
	private static final int cpuCount = Runtime.getRuntime().availableProcessors();
	private static final int corePoolSize = cpuCount + 1;
	private static final int maxPoolSize = cpuCount * 2 + 1;
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadCounter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "AsyncTask #" + threadCounter.getAndIncrement());
		}
	};
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(4096);
	private static final Executor executor = new ThreadPoolExecutor(
			corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS,
			workQueue, threadFactory);

	/**
	 * Stays 0 unless compute throws.
	 */
	private int resultCode = 0;

	@Override
	protected T doInBackground(Void... voids) {
		try {
			return compute();
		}
		catch (Exception e) {
			resultCode = 2;
			Log.e("Pico-" + getClass().getSimpleName(), e.getMessage(), e);
			return null;
		}
	}

	public final void execute() {
		executeOnExecutor(executor);
	}

	private ResultCallback<T> callback;

	public final void setCallback(ResultCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	protected final void onPostExecute(T result) {
		if (callback != null) {
			callback.onResult(result, resultCode);
		}
	}
}
