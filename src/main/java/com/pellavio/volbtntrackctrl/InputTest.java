/*
 * Activity with a background task that opens each input device found by Events and polls them for
 * a volume-up or volume-down key code. The task returns a device name to onPostExecute, which
 * shows it in the message TextView on the UI thread. onCreate loads the layout and keeps the view
 * reference, then finishes the activity.
 */
package com.pellavio.volbtntrackctrl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.manusfreedom.android.Events;

public class InputTest extends Activity {

	private TextView mSmessage;

	class ScanKeys extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String ret = null;
			Events events = new Events();
			events.AddAllDevices();
			Vars.Log("Number of device found:" + events.m_Devs.size());
			boolean run = true;
			boolean is_start = false;
			Events.InputDevice idev = null;
			Vars.Log("Start read command");
			// The loop exits only when run is cleared inside the volume-key branch.
			while (run) {
				for (Events.InputDevice i : events.m_Devs) {
					if (!i.getOpen()) // open if not already opened
						i.Open(true);
					if (is_start && idev.getOpen()) {
						Vars.Log("Reading command: "
								+ idev.getSuccessfulPollingType() + "/"
								+ idev.getSuccessfulPollingCode() + "/"
								+ idev.getSuccessfulPollingValue());
						// The name returned is taken from the device of the current iteration, i,
						// not from idev.
						if (idev.getSuccessfulPollingCode() == WatchService.KEY_VOLUMEUP
								|| idev.getSuccessfulPollingCode() == WatchService.KEY_VOLUMEDOWN) {
							ret = i.getName();
							run = false;
						}
					}
				}
			}
			Vars.Log("Stop read command");
			events.Release();
			events = null;
			events.Release();
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so updating mSmessage here is allowed.
			mSmessage.setText(result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Forces the AsyncTask class to load here; any Throwable from loading is swallowed.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
		setContentView(R.layout.activity_input_test);
		mSmessage = findViewById(R.id.smessage);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_input_test, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
