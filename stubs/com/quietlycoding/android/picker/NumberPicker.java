// Stand-in for the legacy number picker widget (com.quietlycoding.android.picker.NumberPicker):
// an EditText that holds the number.
package com.quietlycoding.android.picker;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class NumberPicker extends EditText {

	private int mCurrent;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
	}

	/**
	 * This stub only shows the range as a hint and does not limit the value; the library's picker
	 * keeps its value within the range.
	 */
	public void setRange(int min, int max) {
		setHint(min + ".." + max);
	}

	public void setCurrent(int current) {
		mCurrent = current;
		setText(Integer.toString(current));
	}

	public int getCurrent() {
		try {
			return Integer.parseInt(getText().toString().trim());
		} catch (NumberFormatException e) {
			return mCurrent;
		}
	}
}
