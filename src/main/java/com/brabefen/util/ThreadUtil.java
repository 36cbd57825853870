/*
 * Runs runnables on a lazily created eight-thread scheduled pool, on a single-thread executor kept
 * for BLE work, or on the Android main looper's handler. Background jobs are recorded in futures
 * under the caller's own runnable, so cancel can find and cancel them. One-shot background jobs
 * remove their own entry, while fixed-rate jobs stay until cancel. cancel also drops pending
 * main-thread posts of the same runnable.
 */
package com.brabefen.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util class to deal with threads
 */
public class ThreadUtil
{
	public static final Logger logger = LoggerFactory.getLogger(ThreadUtil.class);

	/**
	 * Created on the first call to getScheduledExecutor, so read it through that method.
	 */
	public static ScheduledExecutorService scheduledExecutor = null;

	/**
	 * Keyed by the caller's runnable, not the wrapper that is submitted; scheduling the same
	 * runnable twice overwrites the entry, so cancel reaches only the latest future.
	 */
	public static final Map<Runnable,Future<?>> futures = new ConcurrentHashMap<>();

	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static final ScheduledExecutorService bleExecutor = Executors.newSingleThreadScheduledExecutor();

	public static Map getFutures() {
		return futures;
	}

	/**
	 * Synchronized so that concurrent first calls create only one pool.
	 */
	public static synchronized ScheduledExecutorService getScheduledExecutor()
	{
		if ( scheduledExecutor == null )
			scheduledExecutor = Executors.newScheduledThreadPool(8);

		return scheduledExecutor;
	}

	public static void cancel(Runnable runnable) {
		if ( runnable == null )
			return;

		mainHandler.removeCallbacks(runnable);
		// Passing true interrupts the job if it is already running.
		Future f = futures.remove(runnable);
		if ( f != null )
			f.cancel(true);
	}

	public static void runAndCountDown(final Runnable runnable, final CountDownLatch countDownLatch) {
		try {
			runnable.run();
		}
		finally {
			countDownLatch.countDown();
		}
	}

	public static boolean isThisTheMainThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Periods and delay are in milliseconds, and the entry in futures is never removed except by
	 * cancel.
	 */
	public static ScheduledFuture<?> runLaterAtFixedRate(final Runnable runnable, long initialDelay, long period)
	{
		ScheduledFuture<?> future =
				getScheduledExecutor().scheduleAtFixedRate(new Runnable() {
						                                        @Override
						                                        public void run() {
							                                        runnable.run();
						                                        }
					                                        }, initialDelay, period, TimeUnit.MILLISECONDS);
		futures.put(runnable, future);
		return future;
	}

	public static ScheduledFuture<?> runLaterInBackground(final Runnable runnable, long delay) {

		ScheduledFuture<?> future;
		// The lock is held across schedule and put, so a job with zero delay blocks on its own
		// remove until put has run and cannot leave a stale entry.
		synchronized ( futures ) {
		future = getScheduledExecutor().schedule(new Runnable() {
			                                                              @Override
			                                                              public void run() {
				                                                              synchronized ( futures ) {
					                                                              // Removed before running, so a cancel during the run
					                                                              // finds no future and cannot interrupt it.
					                                                              getFutures().remove(runnable);
				                                                              }
				                                                              runnable.run();
			                                                              }
		                                                              },
				delay, TimeUnit.MILLISECONDS);

		futures.put(runnable, future);
		}
		return future;
	}

	public static void runLaterOnMainThread(final Runnable runnable, long delay) {
		if ( !mainHandler.postDelayed(runnable, delay) )
			logger.warn("Could not schedule {} on main thread", runnable);
	}


	public static Future<?> runNowInBackground(final Runnable runnable) {
		Future future;
		synchronized ( futures ) {
			future = getScheduledExecutor().submit(new Runnable() {
				@Override
				public void run() {
					try {
						runnable.run();
					}
					finally {
						// In finally so the entry is cleared even when the runnable throws.
						synchronized ( futures ) {
							futures.remove(runnable);
						}
					}
				}
			});
			futures.put(runnable, future);
		}
		return future;
	}

	public static void runNowOnBleExecutorBlocking(final Runnable runnable, String threadName) {
		// runAndCountDown counts down in finally, so the wait ends even if the runnable throws.
		final CountDownLatch countDownLatch = new CountDownLatch(1);

		// Runs after a fixed 50 ms delay on the single BLE thread, queued behind earlier BLE work;
		// the caller must not itself be on that thread.
		ThreadUtil.bleExecutor.schedule(() -> {
			runAndCountDown(runnable, countDownLatch);
		}, 50, TimeUnit.MILLISECONDS);

		try {
			countDownLatch.await();
		}
		catch ( InterruptedException ie ) {
			logger.error("runNowOnBleExecutorBlocking failed", ie);
			// Restores the interrupt flag that await cleared, then returns without waiting for the
			// job.
			Thread.currentThread().interrupt();
		}
	}

	public static void runNowOnMainThread(final Runnable runnable)
	{
		// On the main thread the runnable runs inline; elsewhere it is queued and this returns at
		// once.
		if ( isThisTheMainThread() )
			runnable.run();
		else
			mainHandler.post(runnable);
	}

	public static void runLaterOnMainThread(final Runnable runnable) {
		// post returns false when the main looper is exiting, and the runnable is then dropped.
		if ( !mainHandler.post(runnable) )
			logger.warn("Could not schedule {} on main thread", runnable);
	}
}
