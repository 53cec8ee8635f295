package com.pellavio.volbtntrackctrl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class TestSupport {
	/** Waits for the AsyncTasks started so far and runs their onPostExecute, until none is left. */
	static void finishTasks() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
