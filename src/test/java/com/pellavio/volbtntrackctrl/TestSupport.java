package com.pellavio.volbtntrackctrl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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

	/** Points the su stand-in at a command that answers as root, or as a plain user. */
	static void su(boolean root) {
		System.setProperty("libsuperuser.su", "echo uid=" + (root ? "0(root)" : "2000(shell)"));
	}

	/** Makes an input folder for the Events stand-in: one device per name, eventN holding data[N]. */
	static File devices(String[] names, byte[]... data) throws IOException {
		File root = Files.createTempDirectory("events").toFile();
		new File(root, "dev/input").mkdirs();
		for (int i = 0; i < names.length; i++) {
			File sys = new File(root, "sys/class/input/event" + i + "/device");
			sys.mkdirs();
			Files.write(new File(sys, "name").toPath(), (names[i] + "\n").getBytes());
			Files.write(new File(root, "dev/input/event" + i).toPath(),
					i < data.length ? data[i] : new byte[0]);
		}
		System.setProperty("events.root", root.getPath());
		return root;
	}
}
