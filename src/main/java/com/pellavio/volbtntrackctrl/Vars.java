/*
 * Stores the app's settings in one private SharedPreferences file and serves them to the rest of
 * the app. refreshVars copies six settings into static fields, and getPlayer, getEvent, getDubl,
 * getScreenOn, isJack and minDelay return those copies without a Context. The other getters read
 * the file on every call. setPlayer, setEvent and setDubl write both the copy and the file, but a
 * change made elsewhere, such as on the settings screen, reaches the cached getters only after
 * refreshVars runs again.
 */
package com.pellavio.volbtntrackctrl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Settings and shared state. The settings live in the "appdev_VolTrack" preferences, under the
 * keys of pref_general; the values read without a Context are cached by refreshVars.
 */
public final class Vars {

	/**
	 * Also serves as the log tag in Log.
	 */
	static final String PREFS = "appdev_VolTrack";

	/** Vibration lengths in ms, indexed by useVibro; entry 0 is off. */
	public static final long[] VIBRO = { 0, 30, 60, 100 };
	/** Exact names of input devices known to carry the volume keys. */
	public static final String[] EV_Q = { "gpio-keys", "qpnp_pon", "mtk-kpd",
			"pmic8xxx_pwrkey", "keypad_8960", "sec_key" };
	/** Parts of such names. */
	public static final String[] EV_C = { "gpio", "keypad", "kpd", "keys" };
	/** Player package names. */
	public static final String[] APP_FILTR = { "com.maxmpz.audioplayer",
			"com.android.music", "com.google.android.music" };

	/**
	 * These start with the same defaults that refreshVars uses for missing keys, so they hold
	 * sensible values before the first refresh.
	 */
	private static String mPlayer = "";
	private static String mEvent = "";
	/**
	 * Stored under the preference key "root", not under a key named after the field.
	 */
	private static boolean mDubl = false;
	private static boolean mScreenOn = false;
	private static boolean mJack = false;
	private static int mMinDelay = 100;

	private Vars() {
	}

	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	private static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void Log(String s) {
		Log.i(PREFS, s);
	}

	/**
	 * Missing keys fall back to "" for strings, false for flags and 100 for the minimum delay.
	 */
	public static void refreshVars(Context c) {
		SharedPreferences p = prefs(c);
		mPlayer = p.getString("player", "");
		mEvent = p.getString("event", "");
		mDubl = p.getBoolean("root", false);
		mScreenOn = p.getBoolean("screenon", false);
		mJack = p.getBoolean("jack", false);
		// The key must hold an int, because getInt throws if it was stored as a string, unlike the
		// list values below.
		mMinDelay = p.getInt("mindelay", 100);
	}

	public static String getPlayer() {
		return mPlayer;
	}

	public static void setPlayer(Context c, String player) {
		mPlayer = player;
		// commit writes synchronously and returns a success flag, which this code does not check.
		prefs(c).edit().putString("player", player).commit();
	}

	public static String getEvent() {
		return mEvent;
	}

	public static void setEvent(Context c, String event) {
		mEvent = event;
		prefs(c).edit().putString("event", event).commit();
	}

	public static boolean getDubl() {
		return mDubl;
	}

	public static void setDubl(Context c, boolean dubl) {
		mDubl = dubl;
		prefs(c).edit().putBoolean("root", dubl).commit();
	}

	public static boolean getScreenOn() {
		return mScreenOn;
	}

	public static boolean isJack() {
		return mJack;
	}

	public static int minDelay() {
		return mMinDelay;
	}

	/**
	 * Not cached, so a service and the settings screen always see the same value.
	 */
	public static boolean isRun(Context c) {
		return prefs(c).getBoolean("run", false);
	}

	public static void setRun(Context c, boolean run) {
		prefs(c).edit().putBoolean("run", run).commit();
	}

	public static int getClicks(Context c) {
		// List preferences store their values as strings, so they are parsed here, and a
		// non-numeric value throws NumberFormatException. When the key is unset, "1" gives 1,
		// which the settings screen shows as "Two clicks", while 0 means one click.
		return Integer.parseInt(prefs(c).getString("clicks", "1"));
	}

	public static void setClicks(Context c, int clicks) {
		prefs(c).edit().putString("clicks", Integer.toString(clicks)).commit();
	}

	public static int getDelay(Context c) {
		// Unset gives 800 ms, the default window that the settings screen shows in its delay
		// summary.
		return prefs(c).getInt("delay", 800);
	}

	public static int useVibro(Context c) {
		// The result indexes VIBRO, so "3" gives VIBRO[3] = 100 ms and the default "0" means no
		// vibration.
		return Integer.parseInt(prefs(c).getString("vibrol", "0"));
	}

	public static int getVolcorrect(Context c) {
		return Integer.parseInt(prefs(c).getString("volcorrect", "0"));
	}

	/** -1 for no action, else a Player.CMD_* number. */
	public static int getUp(Context c) {
		// When unset, the up key defaults to CMD_NEXT, written as a string so it can be parsed
		// like a stored value.
		return Integer.parseInt(prefs(c).getString("volkeyup",
				Integer.toString(Player.CMD_NEXT)));
	}

	/**
	 * When unset, the down key defaults to CMD_PREV.
	 */
	public static int getDown(Context c) {
		return Integer.parseInt(prefs(c).getString("volkeydown",
				Integer.toString(Player.CMD_PREV)));
	}

	public static boolean isCompat(Context c) {
		return prefs(c).getBoolean("compat2", false);
	}

	public static String getAppVer(Context c) {
		try {
			// Returns "" if the package lookup fails.
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isNewVersion(Context c) {
		// True whenever the stored string differs from the installed versionName, so once
		// setNewVersion has run it stays false until the app's version changes.
		return !getAppVer(c).equals(prefs(c).getString("version", ""));
	}

	public static void setNewVersion(Context c) {
		prefs(c).edit().putString("version", getAppVer(c)).commit();
	}

	public static boolean isOld() {
		// True below API 11.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}
}
