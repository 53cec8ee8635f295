/*
 * Drives WatchService with the broadcasts it listens for: screen on and off, music volume changes
 * and headset plugs. Timed pauses come from advancing the main looper's clock, so delays are exact
 * without real waiting. In root mode, key presses are written as raw input records into a
 * temporary device file that a reader thread consumes, and those tests sleep in real time.
 * Commands are read back as Poweramp API service starts.
 */
package com.pellavio.volbtntrackctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WatchServiceTest {
	private Application app;
	private SharedPreferences prefs;
	private AudioManager audio;
	private ServiceController<WatchService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("appdev_VolTrack", 0);
		// With Poweramp chosen, every command shows up as a started API_COMMAND service, which
		// sent reads.
		prefs.edit().putString("player", "Poweramp").commit();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Each test starts from music volume 6.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// A static field keeps its value between tests, so it is reset each time.
		WatchService.mWasScreenOn = true;
	}

	@After
	public void tearDown() {
		// Tests that destroy the service themselves leave nothing to destroy here.
		if (service != null && WatchService.started())
			service.destroy();
	}

	private void start() {
		service = Robolectric.buildService(WatchService.class).create().startCommand(0, 1);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void screen(boolean on) {
		send(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
	}

	/** A volume step that the system reports, after the given pause in ms. */
	private void step(long after, int volume) {
		// Advancing the looper clock first lets the service measure the pause between steps, then
		// the new volume is set and announced the way the system announces it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(after));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		send(new Intent("android.media.VOLUME_CHANGED_ACTION")
				.putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
				.putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", volume));
	}

	/** The Poweramp command sent since the last call, or -1 for none. */
	private int sent() {
		Intent i = shadowOf(app).getNextStartedService();
		// Skips any other service starts, such as the watch service itself.
		while (i != null && !"com.maxmpz.audioplayer.API_COMMAND".equals(i.getAction()))
			i = shadowOf(app).getNextStartedService();
		return i == null ? -1 : i.getIntExtra("cmd", -1);
	}

	private int volume() {
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void oneClickModeChangesTrackAndSetsTheVolumeBack() {
		// One-click mode with a volume correction of 1.
		prefs.edit().putString("clicks", "0").putString("volcorrect", "1").commit();
		start();
		screen(false);
		// The first step only sets a starting point and sends nothing.
		step(0, 6);
		assertEquals(-1, sent());
		step(300, 7);
		assertEquals(4, sent());
		assertEquals(7, volume());
		// A fall after 300 ms sends 5, and the volume is put back to 7.
		step(300, 5);
		assertEquals(5, sent());
		assertEquals(7, volume());
		// A step only 50 ms later is under the 100 ms minimum delay, so it is ignored and the
		// volume stays at 8.
		step(50, 8);
		assertEquals(-1, sent());
		assertEquals(8, volume());
	}

	@Test
	public void twoClickModeNeedsTwoStepsBetweenTheMinimumDelayAndTheDelay() {
		start();
		step(0, 6);
		screen(false);
		step(300, 7);
		assertEquals(-1, sent());
		step(300, 8);
		// The second rise within the 800 ms delay sends 4 and restores volume 6.
		assertEquals(4, sent());
		assertEquals(6, volume());

		step(300, 5);
		// The 50 ms gap is under the minimum delay, so no command is sent.
		step(50, 4);
		assertEquals(-1, sent());
		// The 900 ms gap exceeds the 800 ms delay, so that pair does not count either.
		step(900, 3);
		assertEquals(-1, sent());
		step(300, 2);
		assertEquals(5, sent());
		assertEquals(4, volume());
	}

	@Test
	public void twoClickModeKeepsTheVolumeWithinTwoAndMaxMinusTwo() {
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		start();
		screen(false);
		step(300, max);
		// In two-click mode the volume is kept between 2 and max - 2, so a step to max is pulled
		// back to max - 2.
		assertEquals(max - 2, volume());
		step(300, max - 1);
		assertEquals(-1, sent());
		step(300, max - 1);
		assertEquals(4, sent());
		assertEquals(max - 2, volume());
		service.destroy();

		start();
		screen(false);
		// A fresh service pulls a step to 0 up to 2.
		step(300, 0);
		assertEquals(2, volume());
	}

	@Test
	public void unboundKeyActionSendsNothing() {
		// A volkeyup value of -1 leaves the up key unbound.
		prefs.edit().putString("clicks", "0").putString("volkeyup", "-1").commit();
		start();
		screen(false);
		step(0, 6);
		step(300, 7);
		assertEquals(-1, sent());
		// Nothing is sent, and the volume returns to 6.
		assertEquals(6, volume());
	}

	@Test
	public void screenOnOptionLetsTwoClicksActWithTheScreenOn() {
		start();
		// The screen is never turned off here, so by default the two steps send nothing.
		step(300, 7);
		step(300, 8);
		assertEquals(-1, sent());
		service.destroy();

		for (String mode : new String[] { "clicks", "root" }) {
			// screenon lets the same two steps send 4 in both click mode and root mode.
			prefs.edit().putBoolean("screenon", true).putBoolean("root", mode.equals("root")).commit();
			start();
			step(300, 7);
			step(300, 8);
			assertEquals(mode, 4, sent());
			service.destroy();
		}
	}

	/**
	 * Builds 24-byte little-endian input_event records: 16 bytes of timestamp left zero, type 1
	 * (EV_KEY), the key code, then one record per value, where 1 is a press and 0 a release.
	 */
	private static byte[] key(int code, int... values) {
		ByteBuffer b = ByteBuffer.allocate(24 * values.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int value : values)
			b.position(b.position() + 16).putShort((short) 1).putShort((short) code).putInt(value);
		return b.array();
	}

	/** Gives the reader thread time to handle what the device holds. */
	private void settle() throws InterruptedException {
		// Real time, because the reader thread does not follow the looper's clock.
		Thread.sleep(500);
	}

	@Test
	public void rootModeChangesTrackOnAKeyHeldPastTheDelay() throws Exception {
		// The device holds only a press with no release, so the key counts as held.
		TestSupport.devices(new String[] { "gpio-keys" }, key(WatchService.KEY_VOLUMEUP, 1));
		prefs.edit().putBoolean("root", true).putString("event", "gpio-keys").commit();
		start();
		screen(false);
		// Polls for up to about 5 s until the reader thread has scheduled a task on the main
		// looper.
		for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++)
			Thread.sleep(20);
		assertEquals(5, volume());
		// Passing the 800 ms delay while the key is still held sends 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(4, sent());
		screen(true);
	}

	@Test
	public void rootModeQuickPressOnlyChangesVolumeAndScreenOnStopsReading() throws Exception {
		File root = TestSupport.devices(new String[] { "gpio-keys" },
				key(WatchService.KEY_VOLUMEDOWN, 1, 0));
		prefs.edit().putBoolean("root", true).putString("event", "gpio-keys").commit();
		start();
		screen(false);
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(-1, sent());
		assertEquals(6, volume());

		// After the screen turns on, a further press appended to the device must not change the
		// volume.
		screen(true);
		settle();
		try (FileOutputStream dev = new FileOutputStream(new File(root, "dev/input/event0"), true)) {
			dev.write(key(WatchService.KEY_VOLUMEDOWN, 1));
		}
		settle();
		assertEquals(6, volume());
	}

	@Test
	public void headsetJackPlaysAndPausesWhenTheOptionIsOn() {
		for (boolean jack : new boolean[] { false, true }) {
			prefs.edit().putBoolean("jack", jack).commit();
			start();
			// The first plug after start sends nothing, with or without the option.
			send(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
			assertEquals(-1, sent());
			send(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
			// With jack on, a later plug sends 1 and an unplug sends 14; with it off, nothing is
			// sent.
			assertEquals(jack ? 1 : -1, sent());
			send(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
			assertEquals(jack ? 14 : -1, sent());
			service.destroy();
		}
	}

	@Test
	public void destroyedServiceIsRestartedAfterOneAndFiveSeconds() {
		// With run set, destroying the service starts RestartService.
		Vars.setRun(app, true);
		start();
		service.destroy();
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(RestartService.class.getName(), restart.getComponent().getClassName());

		ServiceController<RestartService> restarter =
				Robolectric.buildService(RestartService.class, restart).create().startCommand(0, 1);
		assertTrue(RestartService.isStarted());
		// RestartService starts WatchService after 1 s and again 4 s later, then stops itself, and
		// starts nothing after being destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(WatchService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(WatchService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(RestartService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		restarter.destroy();
		assertFalse(RestartService.isStarted());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
