/*
 * Activity that shows a number picker for one integer setting, configured by the intent extras
 * title, key, current, max and min. Cancel closes without saving. OK reads the picker, clamps the
 * value into the min..max range and commits it under the given key in the appdev_VolTrack private
 * preferences, then finishes.
 */
package com.pellavio.volbtntrackctrl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quietlycoding.android.picker.NumberPicker;

public class LegacyNumPickerDialog extends Activity {

	NumberPicker nm;
	TextView text;

	String txt = "None";
	String key = "none";
	int current;
	int max = 5000;
	int min = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Without extras the defaults stay: range 0 to 5000 and current 0.
		if (b != null) {
			txt = b.getString("title");
			key = b.getString("key");
			// getInt returns 0 for a missing key, so a bundle without max gives a 0..0 range.
			current = b.getInt("current");
			max = b.getInt("max");
			min = b.getInt("min");
		}

		setContentView(R.layout.legacy_dialog_picker);

		text = findViewById(R.id.text);

		nm = findViewById(R.id.picker);
		nm.setRange(min, max);
		nm.setCurrent(current);

		setTitle(txt);

		text.setVisibility(View.GONE);

		// Cancel
		Button cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// OK
		Button ok = findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nm.clearFocus();
				int val = nm.getCurrent();
				// Example: with min 10 and max 20, a value of 25 is saved as 20.
				if (val < min)
					val = min;
				if (val > max)
					val = max;

				SharedPreferences.Editor mPrefs = getSharedPreferences(
						"appdev_VolTrack", MODE_PRIVATE).edit();
				mPrefs.putInt(key, val);
				mPrefs.commit();

				finish();
			}
		});

	}

}
