/*
 * Stores the chosen buzzer spinner position as a decimal string under the "Buzzer" key of
 * Activity_Setting's preferenceStore. For example, position 2 is stored as "2". When nothing is
 * selected the stored value stays as it was.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class BuzzerSelectListener implements AdapterView.OnItemSelectedListener {

	final Activity_Setting activity;

	private BuzzerSelectListener(Activity_Setting activity){
		this.activity = activity;
	}

	// Constructor used by the owning activity
	BuzzerSelectListener(Activity_Setting activity, byte marker){
		// The byte argument is ignored. This constructor only forwards to the private one.
		this(activity);
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		activity.preferenceStore.putValue("Buzzer",String.valueOf(arg2));
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {

	}

}
