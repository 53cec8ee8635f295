/*
 * Checks how Player.cmd routes a command according to the chosen player. Poweramp gets a started
 * service with an int "cmd" extra, the stock player gets a music-service broadcast, and
 * media-button emulation gets a key-down and key-up pair unless compat2 is on. An empty player
 * choice gets both the key pair and the stock broadcasts. Further tests check that the vibration
 * length follows the vibrol setting and that ScanApps puts its built-in entries ahead of installed
 * apps sorted by label.
 */
package com.pellavio.volbtntrackctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Stores the player and compat2 settings, runs one command and returns each broadcast as its
	 * action. A KeyEvent extra adds "action/code", so "0/87" is ACTION_DOWN of KEYCODE_MEDIA_NEXT.
	 * A "command" extra adds that string instead.
	 */
	private List<String> send(String player, boolean compat, int cmd) {
		app.getSharedPreferences("appdev_VolTrack", 0).edit().putString("player", player)
				.putBoolean("compat2", compat).commit();
		// The player name is read from the Vars cache, so the cache must be refreshed after the
		// write above, while compat2 is read live.
		Vars.refreshVars(app);
		// Clears the broadcast record so that only this command's broadcasts are counted.
		shadowOf(app).clearBroadcastIntents();
		Player.cmd(app, cmd);
		List<String> sent = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			KeyEvent key = i.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			sent.add(i.getAction() + (key != null ? " " + key.getAction() + "/" + key.getKeyCode()
					: i.hasExtra("command") ? " " + i.getStringExtra("command") : ""));
		}
		return sent;
	}

	@Test
	public void playerCommandsTakeTheChosenPlayersPath() {
		// The Poweramp path broadcasts nothing. CMD_PAUSE reaches Poweramp as a started service
		// carrying cmd 14.
		assertEquals(List.of(), send("Poweramp", false, Player.CMD_PAUSE));
		Intent api = shadowOf(app).getNextStartedService();
		assertEquals("com.maxmpz.audioplayer.API_COMMAND", api.getAction());
		assertEquals(14, api.getIntExtra("cmd", -1));

		assertEquals(List.of("com.android.music.musicservicecommand.previous"),
				send("Stock player", false, Player.CMD_PREV));
		assertEquals(List.of("android.intent.action.MEDIA_BUTTON 0/87",
				"android.intent.action.MEDIA_BUTTON 1/87"),
				send("Other player (media buttons)", false, Player.CMD_NEXT));
		// With compat2 on, the media-button path sends no broadcast.
		assertEquals(List.of(), send("Other player (media buttons)", true, Player.CMD_NEXT));
		// An empty player name sends the KEYCODE_MEDIA_PLAY (126) down and up pair, then a play
		// action and a generic action whose "command" extra is "play".
		assertEquals(List.of("android.intent.action.MEDIA_BUTTON 0/126",
				"android.intent.action.MEDIA_BUTTON 1/126",
				"com.android.music.musicservicecommand.play",
				"com.android.music.musicservicecommand play"), send("", false, Player.CMD_PLAY));
		// Only the Poweramp command started a service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void vibrationFollowsTheSetting() {
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		Player.cmd(app, Player.CMD_NEXT);
		// vibrol is unset here, so it defaults to "0" and VIBRO[0] = 0 ms.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		app.getSharedPreferences("appdev_VolTrack", 0).edit().putString("vibrol", "3").commit();
		Player.cmd(app, Player.CMD_NEXT);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void scanListsInstalledAppsByNameUnderTheBuiltInEntries() {
		// One of the three labels belongs to the Poweramp package listed in APP_FILTR; the other
		// two are ordinary apps.
		for (String[] p : new String[][] { { "org.zeta", "Zeta" }, { "com.maxmpz.audioplayer", "Poweramp" },
				{ "org.alpha", "Alpha" } }) {
			PackageInfo info = new PackageInfo();
			info.packageName = p[0];
			info.versionName = "1";
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = p[0];
			info.applicationInfo.nonLocalizedLabel = p[1];
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		List<String> names = new ArrayList<String>();
		for (AppInfo a : new ScanApps(app).Scan(true))
			names.add(a.Name);
		// The Poweramp entry appears among the built-in entries under its label because its
		// package is installed.
		assertEquals(List.of("Stock music commands", "Media button emulation", "Poweramp"),
				names.subList(0, 3));
		List<String> apps = names.subList(3, names.size());
		// The remaining entries must come back in ascending name order.
		assertTrue(apps.containsAll(List.of("Alpha", "Zeta")));
		List<String> sorted = new ArrayList<String>(apps);
		Collections.sort(sorted);
		assertEquals(sorted, apps);

		// With false only two entries come back, against at least five with true.
		assertEquals(2, new ScanApps(app).Scan(false).size());
	}
}
