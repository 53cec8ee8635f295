/*
 * Drives SettingsActivity through its real launch intent and checks the summaries, dialogs,
 * pickers and services behind each preference. Root access and input devices are controlled
 * through system properties that TestSupport sets. launch, click and pick each end by finishing
 * the background tasks, so results posted back to the screen are visible before the asserts run.
 */
package com.pellavio.volbtntrackctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private Application app;
	private SharedPreferences prefs;
	/**
	 * Kept so that tearDown can restore the default locale after the help-language test changes
	 * it.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("appdev_VolTrack", Context.MODE_PRIVATE);
		// By default su answers as a plain user, so the screen finds no root access.
		TestSupport.su(false);
		// Points device scanning at a missing folder, so no input device is found unless a test
		// calls TestSupport.devices.
		System.setProperty("events.root", "/nonexistent");
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	/**
	 * Uses the launcher intent, so it also checks that the manifest launches SettingsActivity.
	 * finishTasks then lets the background checks post their results before the caller reads the
	 * screen.
	 */
	private PreferenceActivity launch() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		PreferenceActivity screen = Robolectric
				.buildActivity(SettingsActivity.class, launch).setup().get();
		TestSupport.finishTasks();
		return screen;
	}

	private String summary(PreferenceActivity screen, String key) {
		CharSequence s = screen.findPreference(key).getSummary();
		return s == null ? null : s.toString();
	}

	/** Clicks a preference's row as the user would. */
	private void click(PreferenceActivity screen, String key) throws Exception {
		// Finds the preference's row position in the root adapter and passes it to onItemClick,
		// which opens dialogs or toggles the preference just as a tap would.
		PreferenceScreen root = screen.getPreferenceScreen();
		ListAdapter rows = root.getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i) == screen.findPreference(key))
				root.onItemClick(null, null, i, 0);
		TestSupport.finishTasks();
	}

	private void pick(int item) throws Exception {
		// Taps an item in the most recently shown dialog, then waits for any task the tap starts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		TestSupport.finishTasks();
	}

	@Test
	public void launcherOpensSettingsWithSummaries() throws Exception {
		PreferenceActivity screen = launch();
		// Shows the defaults: an empty player shows as Poweramp, the default clicks value "1"
		// shows as "Two clicks", and su answering as a plain user disables root mode.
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

	@Test
	public void helpOpensOnceForEachVersionAndMailsThroughAChooser() throws Exception {
		PreferenceActivity screen = launch();
		// The first launch shows the help because no app version has been stored yet.
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) help.findViewById(android.R.id.message)).getText().toString();
		assertTrue(text, text.startsWith("What is new in VolBtn Track Control v.1.0:"));
		assertTrue(text, text.contains("Separate actions for the volume-up"));
		assertTrue(text, text.contains("hold a volume key longer than the delay"));

		// The positive button opens a chooser that wraps an ACTION_SEND mail whose subject carries
		// the app name and version.
		help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("VolBtn Track Control v.1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// Clears the recorded dialogs so the next check sees only what the second launch shows.
		// The first launch stored the version, so no help opens.
		ShadowAlertDialog.reset();
		screen = launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The grandparent of the home icon is the clickable action-bar item that reopens the help.
		View home = screen.getWindow().getDecorView().findViewById(android.R.id.home);
		((View) home.getParent().getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void helpReadsTheRussianTextsForRuUkAndBe() throws Exception {
		for (String tag : new String[] { "uk-UA", "be", "ru", "de" }) {
			Locale.setDefault(Locale.forLanguageTag(tag));
			// Clears the stored version so the help opens again for each locale.
			prefs.edit().clear().commit();
			launch();
			AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
			String text = ((TextView) help.findViewById(android.R.id.message)).getText().toString();
			// The Russian text is expected for Ukrainian, Belarusian and Russian, and not for
			// German.
			assertEquals(tag, !tag.equals("de"), text.contains("Два виджета"));
		}
	}

	@Test
	public void runSwitchStartsAndStopsTheWatchService() throws Exception {
		PreferenceActivity screen = launch();
		// Turning "run" on both stores the flag and starts WatchService.
		click(screen, "run");
		assertTrue(Vars.isRun(app));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WatchService.class.getName(), started.getComponent().getClassName());

		// Creates and starts the service so that the second click has a running service to stop.
		ServiceController<WatchService> service =
				Robolectric.buildService(WatchService.class, started).create().startCommand(0, 1);
		click(screen, "run");
		assertEquals(WatchService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
	}

	@Test
	public void playerListStoresTheChoiceAndShowsIt() throws Exception {
		PreferenceActivity screen = launch();
		click(screen, "player");
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// The player list offers three choices, and item 1 is stored as "Stock player".
		assertEquals(3, list.getListView().getCount());
		pick(1);
		assertEquals("Stock player", prefs.getString("player", null));
		assertEquals("Stock player", summary(screen, "player"));
	}

	@Test
	public void delayOpensThePickerAndOkStoresTheClampedValue() throws Exception {
		PreferenceActivity screen = launch();
		click(screen, "delay");
		// Delay is edited in a separate picker activity that receives its title, key, range and
		// current value as extras.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(NumPickerDialog.class.getName(), open.getComponent().getClassName());
		assertEquals("Delay", open.getStringExtra("title"));
		assertEquals("delay", open.getStringExtra("key"));
		assertEquals(0, open.getIntExtra("min", -1));
		assertEquals(5000, open.getIntExtra("max", -1));
		assertEquals(800, open.getIntExtra("current", -1));

		NumPickerDialog picker = Robolectric.buildActivity(NumPickerDialog.class, open).setup().get();
		NumberPicker number = picker.findViewById(R.id.picker);
		assertEquals(800, number.getValue());
		// OK writes the picker's value under the key from the intent and closes the picker.
		number.setValue(4200);
		picker.findViewById(R.id.ok).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(4200, prefs.getInt("delay", -1));

		click(screen, "mindelay");
		open = shadowOf(app).getNextStartedActivity();
		assertEquals("mindelay", open.getStringExtra("key"));
		// The minimum delay's upper bound follows the delay just stored, so it cannot exceed the
		// delay.
		assertEquals(4200, open.getIntExtra("max", -1));
		assertEquals(100, open.getIntExtra("current", -1));
		assertEquals("Clicks and holds within 4200 ms", summary(screen, "delay"));
	}

	@Test
	public void pickerCancelStoresNothing() throws Exception {
		// No "min" extra is passed here, so the picker's lower bound is whatever it defaults to.
		Intent open = new Intent(app, NumPickerDialog.class).putExtra("key", "delay")
				.putExtra("max", 5000).putExtra("current", 300);
		NumPickerDialog picker = Robolectric.buildActivity(NumPickerDialog.class, open).setup().get();
		((NumberPicker) picker.findViewById(R.id.picker)).setValue(400);
		picker.findViewById(R.id.cancel).performClick();
		assertTrue(picker.isFinishing());
		// Cancel closes the picker without writing anything, so the key stays absent.
		assertFalse(prefs.contains("delay"));
	}

	@Test
	public void legacyPickerClampsToMinAndMax() throws Exception {
		Intent open = new Intent(app, LegacyNumPickerDialog.class).putExtra("key", "mindelay")
				.putExtra("min", 50).putExtra("max", 700).putExtra("current", 100);
		// Typed text is clamped to the intent's range: 9000 becomes 700, -3 becomes 50, and 250 is
		// kept.
		String[][] typedAndStored = { { "9000", "700" }, { "-3", "50" }, { "250", "250" } };
		for (String[] c : typedAndStored) {
			LegacyNumPickerDialog picker = Robolectric.buildActivity(LegacyNumPickerDialog.class, open)
					.setup().get();
			EditText number = picker.findViewById(R.id.picker);
			// The field is filled from the "current" extra, so it shows 100 on every pass even
			// after a new value was stored.
			assertEquals("100", number.getText().toString());
			number.setText(c[0]);
			picker.findViewById(R.id.ok).performClick();
			assertTrue(picker.isFinishing());
			assertEquals(Integer.parseInt(c[1]), prefs.getInt("mindelay", -1));
		}
	}

	@Test
	public void listAndCheckPreferencesAreReadBackThroughVars() throws Exception {
		PreferenceActivity screen = launch();
		click(screen, "clicks");
		// Item 0 stores 0, one click, which disables the minimum-delay preference.
		pick(0);
		assertEquals(0, Vars.getClicks(app));
		assertEquals("One click", summary(screen, "clicks"));
		assertFalse(screen.findPreference("mindelay").isEnabled());
		click(screen, "vibrol");
		pick(2);
		assertEquals(2, Vars.useVibro(app));
		assertEquals("Medium", summary(screen, "vibrol"));
		click(screen, "volcorrect");
		// Item 4 stores 2, so this list's values are not its item positions.
		pick(4);
		assertEquals(2, Vars.getVolcorrect(app));
		assertEquals("2", summary(screen, "volcorrect"));
		click(screen, "volkeyup");
		// Item 0 of the key-action list stores -1, which means no action.
		pick(0);
		assertEquals(-1, Vars.getUp(app));
		assertEquals("No action", summary(screen, "volkeyup"));
		click(screen, "volkeydown");
		pick(3);
		assertEquals(Player.CMD_PAUSE, Vars.getDown(app));
		assertEquals("Pause", summary(screen, "volkeydown"));
		// Each checkbox starts off, so one click turns each of the three on.
		for (String key : new String[] { "screenon", "compat2", "jack" })
			click(screen, key);
		// getScreenOn and isJack read the cache, so it must be refreshed after the clicks, while
		// isCompat reads the file directly.
		Vars.refreshVars(app);
		assertTrue(Vars.getScreenOn());
		assertTrue(Vars.isCompat(app));
		assertTrue(Vars.isJack());
	}

	@Test
	public void rootCheckEnablesRootModeOnlyWhereSuAnswersAsRoot() throws Exception {
		// Root mode is stored as on, but su answers as a plain user, so launching must switch it
		// off in both the file and the cache and disable the root and device rows.
		prefs.edit().putBoolean("root", true).putString("event", "gpio-keys").commit();
		PreferenceActivity screen = launch();
		assertFalse(Vars.getDubl());
		assertFalse(prefs.getBoolean("root", true));
		assertFalse(screen.findPreference("root").isEnabled());
		assertFalse(screen.findPreference("event").isEnabled());

		TestSupport.su(true);
		screen = launch();
		assertTrue(screen.findPreference("root").isEnabled());
		assertEquals("Hold a volume key to change track", summary(screen, "root"));
		// Turning root mode on disables the click-count row and enables the device row.
		click(screen, "root");
		assertTrue(Vars.getDubl());
		assertEquals("Device: gpio-keys", summary(screen, "event"));
		assertTrue(screen.findPreference("event").isEnabled());
		assertFalse(screen.findPreference("clicks").isEnabled());
	}

	@Test
	public void inputDeviceScanListsTheDevicesAndStoresThePick() throws Exception {
		TestSupport.su(true);
		TestSupport.devices(new String[] { "touchscreen", "headset" });
		prefs.edit().putBoolean("root", true).putString("event", "touchscreen").commit();
		PreferenceActivity screen = launch();
		click(screen, "event");
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// The device dialog lists the names in folder order, event0 first.
		assertEquals(2, list.getListView().getCount());
		assertEquals("headset", list.getListView().getItemAtPosition(1).toString());
		pick(1);
		assertEquals("headset", prefs.getString("event", null));
		assertEquals("Device: headset", summary(screen, "event"));
	}

	@Test
	public void inputDeviceIsPickedByItselfInRootMode() throws Exception {
		TestSupport.su(true);
		// The expected picks are gpio-keys when it is the only known name, my_keypad when it comes
		// before gpio-keys, and the first device when no name matches.
		String[][] found = { { "touchscreen", "gpio-keys" }, { "touchscreen", "my_keypad", "gpio-keys" },
				{ "touchscreen", "headset" } };
		String[] picked = { "gpio-keys", "my_keypad", "touchscreen" };
		for (int i = 0; i < found.length; i++) {
			TestSupport.devices(found[i]);
			// The stored device is cleared each round so the screen has to pick one itself.
			prefs.edit().clear().putBoolean("root", true).commit();
			launch();
			assertEquals(picked[i], prefs.getString("event", null));
			assertTrue(Vars.getDubl());
		}
	}

	@Test
	public void emptyPlayerAndDeviceReadBackFromThePreferencesGetTheirDefaults() throws Exception {
		TestSupport.su(true);
		TestSupport.devices(new String[] { "touchscreen", "gpio-keys" });
		// A value read back from the preferences file is a fresh String, not the "" literal.
		prefs.edit().putString("player", new String()).putString("event", new String())
				.putBoolean("root", true).commit();
		// The empty player becomes Poweramp, and the empty device is replaced by the matching
		// gpio-keys.
		PreferenceActivity screen = launch();
		assertEquals("Poweramp", prefs.getString("player", null));
		assertEquals("gpio-keys", prefs.getString("event", null));
		assertEquals("Device: gpio-keys", summary(screen, "event"));
	}

	@Test
	public void noInputDeviceTurnsRootModeOffWithAToast() throws Exception {
		TestSupport.su(true);
		// With no devices at all, root mode is switched off and a toast explains why.
		TestSupport.devices(new String[0]);
		prefs.edit().putBoolean("root", true).commit();
		PreferenceActivity screen = launch();
		assertEquals("No input device found", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("root", true));
		assertFalse(screen.findPreference("event").isEnabled());
	}

	@Test
	public void inputTestOpensWithItsLayoutAndMenuAndClosesItself() {
		// InputTest finishes during setup, yet its layout and options menu must still work.
		ActivityController<InputTest> c = Robolectric.buildActivity(InputTest.class).setup();
		InputTest screen = c.get();
		assertTrue(screen.isFinishing());
		View message = screen.findViewById(R.id.smessage);
		assertTrue(message instanceof TextView);
		Menu menu = new PopupMenu(screen, message).getMenu();
		assertTrue(screen.onCreateOptionsMenu(menu));
		assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
