/*
 * Same flow as the legacy picker, but built on the platform NumberPicker. The intent extras set
 * the title, the key, the current value and the range. Cancel finishes without saving. OK clamps
 * the value and commits it to the appdev_VolTrack preferences.
 */
package com.pellavio.volbtntrackctrl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

public class NumPickerDialog extends Activity {

	NumberPicker nm;
	TextView text;

	String txt = "None";
	String key = "none";
	int current;
	int max = 5000;
	int min = 0;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			txt = b.getString("title");
			key = b.getString("key");
			current = b.getInt("current");
			max = b.getInt("max");
			min = b.getInt("min");
		}

		setContentView(R.layout.dialog_picker);

		text = findViewById(R.id.text);

		nm = findViewById(R.id.picker);
		// Max and min are set before setValue, so the current value is applied against the final
		// range.
		nm.setMaxValue(max);
		nm.setMinValue(min);
		nm.setValue(current);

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
				// clearFocus commits any text typed into the picker's edit field, so getValue sees
				// it.
				nm.clearFocus();
				int val = nm.getValue();
				// Clamped again here so the stored value always lies within the min..max range
				// from the extras.
				if (val < min)
					val = min;
				if (val > max)
					val = max;

				SharedPreferences.Editor mPrefs = getSharedPreferences(
						"appdev_VolTrack", MODE_PRIVATE).edit();
				mPrefs.putInt(key, val);
				// commit writes synchronously, so the value is stored before the activity closes.
				mPrefs.commit();

				finish();
			}
		});
	}

}
