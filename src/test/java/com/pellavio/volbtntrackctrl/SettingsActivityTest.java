package com.pellavio.volbtntrackctrl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		System.setProperty("libsuperuser.su", "false");
	}

	private PreferenceActivity launch() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		PreferenceActivity screen = (PreferenceActivity) Robolectric
				.buildActivity(SettingsActivity.class, launch).setup().get();
		TestSupport.finishTasks();
		return screen;
	}

	private String summary(PreferenceActivity screen, String key) {
		CharSequence s = screen.findPreference(key).getSummary();
		return s == null ? null : s.toString();
	}

	@Test
	public void launcherOpensSettingsWithSummaries() throws Exception {
		PreferenceActivity screen = launch();
		assertEquals("Clicks and holds within 800 ms", summary(screen, "delay"));
		assertEquals("Steps closer than this are ignored: 100 ms", summary(screen, "mindelay"));
		assertEquals("Poweramp", summary(screen, "player"));
		assertEquals("Off", summary(screen, "vibrol"));
		assertEquals("Two clicks", summary(screen, "clicks"));
		assertEquals("0", summary(screen, "volcorrect"));
		assertEquals("Next track", summary(screen, "volkeyup"));
		assertEquals("Previous track", summary(screen, "volkeydown"));
		assertEquals("Not supported: no root access", summary(screen, "root"));
		assertEquals("", summary(screen, "event"));
	}
}
