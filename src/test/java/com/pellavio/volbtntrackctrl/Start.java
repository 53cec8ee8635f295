/*
 * Starts the activity that the launcher intent names, waits for its background tasks, and prints
 * the screen title followed by each top-level preference's title and summary. It makes no asserts,
 * so it fails only if the launch, the class lookup or the PreferenceActivity cast throws.
 */
package com.pellavio.volbtntrackctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher would and prints what the settings screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent's component, so the run follows whatever activity
		// the manifest launches.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		TestSupport.finishTasks();
		PreferenceScreen prefs = ((PreferenceActivity) screen).getPreferenceScreen();
		System.out.println("== " + screen.getTitle());
		for (int i = 0; i < prefs.getPreferenceCount(); i++)
			System.out.println(prefs.getPreference(i).getTitle() + ": "
					+ prefs.getPreference(i).getSummary());
	}
}
