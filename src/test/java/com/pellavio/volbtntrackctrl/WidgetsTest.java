/*
 * Robolectric tests for the app's home-screen widgets and its boot broadcast handling. Setup
 * stores Poweramp as the player and reloads Vars, so widget clicks turn into Poweramp command
 * intents. Each test clicks widget views, idles the main looper so the work queued by the click
 * runs, and then checks the recorded started services and activities or the widget's drawables.
 * Robolectric gives each test a fresh application, so preferences written in one test do not reach
 * another.
 */
package com.pellavio.volbtntrackctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private Application app;
	private SharedPreferences prefs;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = app.getSharedPreferences("appdev_VolTrack", 0);
		// commit() writes synchronously, so the player value is stored before Vars.refreshVars
		// reads the preferences.
		prefs.edit().putString("player", "Poweramp").commit();
		Vars.refreshVars(app);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private void click(View widget, int button) {
		widget.findViewById(button).performClick();
		// Without idling, work posted by the click would not have run yet when the test checks
		// results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int poweramp() {
		// Each call removes the oldest recorded service start, so successive calls match
		// successive clicks; if nothing was started this is null and the next line throws.
		Intent sent = shadowOf(app).getNextStartedService();
		assertEquals("com.maxmpz.audioplayer.API_COMMAND", sent.getAction());
		// A missing "cmd" extra gives -1, which fails every expected command.
		return sent.getIntExtra("cmd", -1);
	}

	private int icon(int widgetId, int button) {
		ImageView view = widgets.getViewFor(widgetId).findViewById(button);
		// Gives the resource id the drawable was loaded from, so it can be compared with
		// R.drawable constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playWidgetButtonsSendTheirOwnCommands() {
		// createWidget creates the widget, lets the provider update it, and returns its id;
		// getViewFor then gives the view to click.
		View widget = widgets.getViewFor(widgets.createWidget(PlayWidget.class, R.layout.play_widget));
		click(widget, R.id.wprev);
		assertEquals(5, poweramp());
		click(widget, R.id.wplay);
		assertEquals(1, poweramp());
		click(widget, R.id.wnext);
		assertEquals(4, poweramp());
	}

	@Test
	public void settingsWidgetSwitchesRunAndClicksAndOpensSettings() {
		int id = widgets.createWidget(SettingsWidget.class, R.layout.settings_widget);
		assertEquals(R.drawable.widget_btn1off, icon(id, R.id.wswitch));
		assertEquals(R.drawable.widget_btn2off, icon(id, R.id.wclicks));

		// The view is fetched again before each click so the click reaches the widget's current
		// view.
		click(widgets.getViewFor(id), R.id.wswitch);
		assertTrue(Vars.isRun(app));
		assertEquals(R.drawable.widget_btn1on, icon(id, R.id.wswitch));
		// Once running is on, the clicks button shows a different icon; clicking it then sets
		// clicks to 0 and changes the icon again.
		assertEquals(R.drawable.widget_btn22, icon(id, R.id.wclicks));
		click(widgets.getViewFor(id), R.id.wclicks);
		assertEquals(0, Vars.getClicks(app));
		assertEquals(R.drawable.widget_btn21, icon(id, R.id.wclicks));

		click(widgets.getViewFor(id), R.id.wsettings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Run state is changed directly and then the UPDATE broadcast is sent, to check that the
		// switch icon follows stored state without a click.
		Vars.setRun(app, false);
		app.sendBroadcast(new Intent(app, SettingsWidget.class).setAction(SettingsWidget.UPDATE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.widget_btn1off, icon(id, R.id.wswitch));
	}

	@Test
	public void bootStartsTheWatchServiceOnlyWhenRunIsOn() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Fresh preferences leave running off, so booting must start no service.
		assertNull(shadowOf(app).getNextStartedService());
		Vars.setRun(app, true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WatchService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
