/*
 * Writes the selected cash-drawer spinner position to Activity_Setting's preferenceStore under
 * "Cashdrawer", as a decimal string such as "1" for position 1. An empty selection changes
 * nothing.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class CashdrawerSelectListener implements AdapterView.OnItemSelectedListener {

	final Activity_Setting activity;

	private CashdrawerSelectListener(Activity_Setting activity){
		this.activity = activity;
	}

	// Constructor used by the owning activity
	CashdrawerSelectListener(Activity_Setting activity, byte marker){
		this(activity);
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		activity.preferenceStore.putValue("Cashdrawer",String.valueOf(arg2));
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {

	}

}
