/*
 * Builds the settings screen from the pref_general XML, stored under the "appdev_VolTrack"
 * preferences name, and wires click handlers that open number pickers, help, the player list and
 * input-device choosers. Each resume and each preference change runs update(). update() reloads
 * Vars and starts ScanRoot in the background, and ScanRoot's result enables or disables the root
 * checkbox before calling updateUI(). updateUI() starts FirstScanEvent when root mode is on and no
 * device is stored; otherwise it fills in the summaries and broadcasts UPDATE to SettingsWidget.
 * The device scans run as AsyncTasks and write their results back through Vars using mCtx.
 */
package com.pellavio.volbtntrackctrl;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.manusfreedom.android.Events;

import eu.chainfire.libsuperuser.Shell;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {
	ListPreference 			mVibro;
	ListPreference 			mVolCor;
	ListPreference 			mClicks;
	ListPreference			mVolKeyUp;
	ListPreference			mVolKeyDown;
	CheckBoxPreference 		mDubl;
	CheckBoxPreference		mScrOn;
	CheckBoxPreference		mCompat;
	Preference 				mEvent;	
	Preference 				mDelay;
	Preference 				mMinDelay;
	Preference 				mHelp;
	Preference 				mPlayer;
	/**
	 * Holds this activity so the inner AsyncTask classes can show toasts and dialogs and write
	 * settings from their UI-thread callbacks.
	 */
	Context					mCtx;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
		    // Loads AsyncTask on the main thread so its static members are initialised there
		    // before the first task is created; any failure is ignored.
		    Class.forName("android.os.AsyncTask");
        } catch(Throwable ignore) {
        }
		mCtx = this;
		Vars.refreshVars(this);
				
		// Must come before addPreferencesFromResource so the preference items read and write the
		// "appdev_VolTrack" file; the listener is then registered on that same file.
		getPreferenceManager().setSharedPreferencesName("appdev_VolTrack");
		addPreferencesFromResource(R.xml.pref_general);
		getPreferenceManager().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);
		
		mVolCor = (ListPreference) findPreference("volcorrect");
		mVibro = (ListPreference) findPreference("vibrol");
		mClicks = (ListPreference) findPreference("clicks");
		mVolKeyUp = (ListPreference) findPreference("volkeyup");
		mVolKeyDown = (ListPreference) findPreference("volkeydown");
		mScrOn = (CheckBoxPreference) findPreference("screenon");
		mCompat = (CheckBoxPreference) findPreference("compat2");
		mDubl = (CheckBoxPreference) findPreference("root");
		mEvent = findPreference("event");
		mEvent.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// A fresh task is built on each click because an AsyncTask instance can execute
				// only once.
				ScanEvent mScanEvent = new ScanEvent();
				mScanEvent.execute();				
				return false;
			}
		});
		mDelay = findPreference("delay");
		mDelay
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent myIntent;
						// The picker activity depends on Vars.isOld(). Both pickers get the same
						// extras: a title, the preference key to store into, the bounds and the
						// current value.
						if(!Vars.isOld()) myIntent = new Intent(SettingsActivity.this,
								NumPickerDialog.class);
						else myIntent = new Intent(SettingsActivity.this,
								LegacyNumPickerDialog.class);
						Bundle b = new Bundle();
						b.putString("title", getString(R.string.delay));
						b.putString("key", "delay");
						// The delay may range from 0 to 5000 ms.
						b.putInt("max", 5000);
						b.putInt("min", 0);
						b.putInt("current", Vars.getDelay(SettingsActivity.this));
						myIntent.putExtras(b);
											
						startActivity(myIntent);
						return false;
					}
				});
		mMinDelay = findPreference("mindelay");
		mMinDelay
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent myIntent;
						if(!Vars.isOld()) myIntent = new Intent(SettingsActivity.this,
								NumPickerDialog.class);
						else myIntent = new Intent(SettingsActivity.this,
						LegacyNumPickerDialog.class);
						Bundle b = new Bundle();
						b.putString("title", getString(R.string.mdelay));
						b.putString("key", "mindelay");
						// The upper bound of the minimum delay is the current delay, so with a
						// delay of 800 the picker allows 0 to 800.
						b.putInt("max", Vars.getDelay(SettingsActivity.this));
						b.putInt("min", 0);
						b.putInt("current", Vars.minDelay());
						myIntent.putExtras(b);
											
						startActivity(myIntent);
						return false;
					}
				});

		mHelp = findPreference("help");
		mHelp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showHelp();
				return false;
			}
		});

		mPlayer = findPreference("player");
		mPlayer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showList();				
				return false;
			}
		});

		// On first run an empty player is replaced with the R.string.player2 entry, which is also
		// the first choice in showList().
		if (Vars.getPlayer().equals("")) {
			Vars.setPlayer(this, getString(R.string.player2));
		}
		// Shows help once for a new version, then marks that version as seen so later launches
		// skip it.
		if (Vars.isNewVersion(this)) {
			showHelp();
			Vars.setNewVersion(this);
		}
	}

	/**
	 * The chosen label text itself is stored as the player, and update() then refreshes the
	 * summaries. Because the dialog is not cancelable, it closes only when one of the three
	 * entries is picked.
	 */
	private void showList() {
		final CharSequence[] items = { getString(R.string.player2),
				getString(R.string.player1), getString(R.string.player3), };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.player);
		final Context activity = this;
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Vars.setPlayer(activity, items[item].toString());
				update();
			}
		});
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Reads the asset named name-lang.txt. Default locales ru, uk and be, alone or with RU, UA or
	 * BY, pick "ru", and all others pick "en"; for example, "news" under uk_UA opens news-ru.txt.
	 * Lines are joined without separators, so breaks must come from HTML tags in the text. Any
	 * read failure returns a fixed message instead of the text.
	 */
	private String readFromTxt(String name) {
		String lang = "en";
		if (Locale.getDefault().toString().equals("ru_RU")
				|| 
			Locale.getDefault().toString().equals("ru") 
				|| 
			Locale.getDefault().toString().equals("uk_UA")
				|| 
			Locale.getDefault().toString().equals("uk")
				|| 
			Locale.getDefault().toString().equals("be_BY")
				|| 
			Locale.getDefault().toString().equals("be")
				)
			lang = "ru";
		StringBuilder buf = new StringBuilder();
		InputStream input;
		try {
			input = getAssets().open(name + "-" + lang + ".txt");
			BufferedReader in = new BufferedReader(new InputStreamReader(input,
					"UTF-8"));
			String str;
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}
			in.close();
		}
		catch (Exception e){
		    return "Error reading assert files!";
        }
		return buf.toString();
	}

	/**
	 * Builds HTML from a bold news heading with the app name and version, the news asset, a bold
	 * help heading and the info asset, separated by pairs of <br>.
	 */
	private String getHelpText() {
		return "<b>" + getString(R.string.news) + " "
				+ getString(R.string.app_name) + " v."
				+ Vars.getAppVer(this) + ":</b>" + "<br>" + "<br>"
				+ readFromTxt("news") + "<br>" + "<br>" + "<b>"
				+ getString(R.string.help) + ":</b>" + "<br>" + "<br>"
				+ readFromTxt("info");
	}

	/**
	 * The message view exists only after show(), so LinkMovementMethod is set on it afterwards to
	 * make the rendered links clickable.
	 */
	protected void showHelp() {
		String message = getHelpText();
		SpannableString m = new SpannableString(message);
		Linkify.addLinks(m, Linkify.WEB_URLS);

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button acts; OK just dismisses the dialog.
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					sendEmail();
					break;
				}
			}
		};

		AlertDialog msg = new AlertDialog.Builder(this)
				.setTitle(R.string.help)
				.setMessage(Html.fromHtml(m.toString()))
				.setNegativeButton(getString(android.R.string.ok),
						dialogClickListener)
				.setPositiveButton(getString(R.string.mailme),
						dialogClickListener).show();

		((TextView) msg.findViewById(android.R.id.message))
				.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * The message/rfc822 type makes the chooser list mail apps, and the subject carries the app
	 * name and version. If no handler exists, a short toast is shown instead.
	 */
	private void sendEmail() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
		i.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.app_name) + " v." + Vars.getAppVer(this));
		try {
			startActivity(Intent.createChooser(i, getString(R.string.mailme)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes App state and reruns the root check so that the summaries and the root
		// checkbox show values changed while the screen was away.
		App.refresh(this);
		update();
	}
	
	@Override 
    public void onDestroy(){
		App.refresh(this);
        super.onDestroy();    
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Any change in the appdev_VolTrack preferences triggers a full refresh and a new root
		// check.
		App.refresh(this);
		update();
	}

	/**
	 * The UI is not touched here: ScanRoot's onPostExecute calls updateUI(), so summaries change
	 * only after the su check finishes.
	 */
	private void update() {
		Vars.refreshVars(this);
		ScanRoot sr = new ScanRoot();
		sr.execute();
	}

	/**
	 * When root mode is on but no event device is stored, this starts FirstScanEvent instead of
	 * filling in summaries. That task stores a device or turns root off, then calls update(),
	 * which comes back here.
	 */
	private void updateUI() {
		String ev = Vars.getEvent();
		boolean su = Vars.getDubl();
		if (ev.equals("") && su) {
			FirstScanEvent mFS = new FirstScanEvent();
			mFS.execute();
		} else {
			int d = Vars.getDelay(this);
			int md = Vars.minDelay();
			int v = Vars.useVibro(this);
			int o = Vars.getClicks(this);
			int c = Vars.getVolcorrect(this);
			// Stored key choices are shifted by one to index mdkeys_name, so a stored 0 shows
			// entry 1.
			int up = Vars.getUp(this) + 1;
			int down = Vars.getDown(this) + 1;
			String m = getString(R.string.delay_s) + " " + Integer.toString(d)
					+ " " + getString(R.string.ms);
			String mm = getString(R.string.mdelay_s) + " " + Integer.toString(md)
					+ " " + getString(R.string.ms);
			String mmm = "";
			if (su)
				mmm = getString(R.string.event_s) + " " + ev;
			mEvent.setSummary(mmm);
			mEvent.setEnabled(su);
			mCompat.setEnabled(true);
			mDelay.setSummary(m);
			// Delay is editable in root mode or when clicks is 1. Minimum delay is editable only
			// when clicks is 1 without root. The clicks list itself is locked in root mode.
			mDelay.setEnabled(o == 1 || su);
			mMinDelay.setSummary(mm);
			mMinDelay.setEnabled(o == 1 && !su);
			mPlayer.setSummary(Vars.getPlayer());
			// v, o and the key indexes are used directly as array positions, so they must lie
			// within each array's range.
			mVibro.setSummary(getResources()
					.getStringArray(R.array.vibro_name)[v]);
			mClicks.setSummary(getResources().getStringArray(
					R.array.clicks_name)[o]);
			mVolCor.setSummary(Integer.toString(c));
			mVolKeyUp.setSummary(getResources().getStringArray(
					R.array.mdkeys_name)[up]);
			mVolKeyDown.setSummary(getResources().getStringArray(
					R.array.mdkeys_name)[down]);
			mClicks.setEnabled(!su);

			// Sends UPDATE to SettingsWidget so the home-screen widget redraws with the new state.
			Vars.refreshVars(this);
			Intent active = new Intent(this, SettingsWidget.class);
			active.setAction(SettingsWidget.UPDATE);
			sendBroadcast(active);

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item reopens the help dialog, and every item is reported as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			showHelp();
			break;
		}

		return true;
	}

	/**
	 * Opens each input device found by Events and returns the first opened one whose name equals
	 * an EV_Q entry or contains an EV_C entry. With no match it returns the first opened name, or
	 * null if none opened. Events is released on each return path.
	 */
	class FirstScanEvent extends AsyncTask<Void, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			List<String> ls = new ArrayList<String>();
			Events events = new Events();
			events.AddAllDevices();
			Vars.Log("Number of device found:" + events.m_Devs.size());
			Vars.Log("Scan device");
			for (Events.InputDevice idev : events.m_Devs) {
				if (!idev.getOpen()) {
					// Open(true) is tried on devices that are not yet open; those still closed
					// afterwards are skipped.
					idev.Open(true);
				}
				if (idev.getOpen()) {
					Vars.Log(" Open: " + idev.getPath() + " / Name: "
							+ idev.getName() + " / Version: "
							+ idev.getVersion() + " / Location: "
							+ idev.getLocation() + " / IdStr: "
							+ idev.getIdStr() + " / Result: " + idev.getOpen());
					ls.add(idev.getName());
					for (int i = 0; i < Vars.EV_Q.length; i++) {
						if (idev.getName().equals(Vars.EV_Q[i])) {
							events.Release();
							return idev.getName();
						}
					}
					for (int i = 0; i < Vars.EV_C.length; i++) {
						if (idev.getName().contains(Vars.EV_C[i])) {
							events.Release();
							return idev.getName();
						}
					}

				}
			}
			events.Release();
			return ls.size() > 0 ? ls.get(0) : null;
		}
		/**
		 * null means no device could be opened, so root mode is switched off with an error toast.
		 * In either case update() runs the check chain again.
		 */
		protected void onPostExecute(String s) {
			if (s != null) {
				Vars.setEvent(mCtx, s);
			} else {
				Toast.makeText(mCtx, mCtx.getString(R.string.root_err), Toast.LENGTH_LONG).show();
				Vars.setDubl(mCtx, false);
			}
			update();
			System.gc();
		}
	}

	/**
	 * Collects the names of all input devices that open, so the user can pick one.
	 */
	class ScanEvent extends AsyncTask<Void, Void, List<String>> {
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected List<String> doInBackground(Void... arg0) {
			List<String> ls = new ArrayList<String>();
			Events events = new Events();
			events.AddAllDevices();
			Vars.Log("Number of device found:" + events.m_Devs.size());
			Vars.Log("Scan device");
			for (Events.InputDevice idev : events.m_Devs) {
				if (!idev.getOpen()) {
					idev.Open(true);
				}
				if (idev.getOpen()) {
					Vars.Log(" Open: " + idev.getPath() + " / Name: "
							+ idev.getName() + " / Version: "
							+ idev.getVersion() + " / Location: "
							+ idev.getLocation() + " / IdStr: "
							+ idev.getIdStr() + " / Result: " + idev.getOpen());
					ls.add(idev.getName());
				}
			}
			events.Release();
			System.gc();
			return ls;

		}

		/**
		 * Picking a name stores it as the event device and refreshes. An empty list turns root
		 * mode off with the same error toast.
		 */
		protected void onPostExecute(List<String> ls) {
			if (ls.size() > 0) {
				final CharSequence[] items = new CharSequence[ls.size()];
				for (int i = 0; i < ls.size(); i++)
					items[i] = ls.get(i);
				AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
				builder.setTitle(R.string.player);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Vars.setEvent(mCtx, items[item].toString());
						update();
						System.gc();
					}
				});
				builder.setCancelable(true);
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				Toast.makeText(mCtx, mCtx.getString(R.string.root_err), Toast.LENGTH_LONG).show();
				Vars.setDubl(mCtx, false);
				update();
				System.gc();
			}
		}
	}

	/**
	 * Shell.SU.available() blocks, so the su check runs off the UI thread.
	 */
	class ScanRoot extends AsyncTask<Void, Void, Boolean> {
		protected Boolean doInBackground(Void... arg0) {
			Log.i("appdev_VolTrack", "Scan Root Access");
			return Shell.SU.available();
		}

		/**
		 * Without su, the root option is forced off and disabled; in both cases updateUI()
		 * follows.
		 */
		protected void onPostExecute(Boolean su) {
			if (!su) {
				Vars.setDubl(mCtx, false);
				mDubl.setSummary(getString(R.string.notsuppoted));
				mDubl.setEnabled(false);
			} else {
				mDubl.setSummary(getString(R.string.root_s));
				mDubl.setEnabled(true);
			}
			updateUI();
		}
	}
}
