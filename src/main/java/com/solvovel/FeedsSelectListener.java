/*
 * Saves the feeds spinner position under "Feeds" in Activity_Setting's preferenceStore as a
 * decimal string, for example "4" for position 4. An empty selection changes nothing.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class FeedsSelectListener implements AdapterView.OnItemSelectedListener {

	final Activity_Setting activity;

	private FeedsSelectListener(Activity_Setting activity){
		this.activity = activity;
	}

	// Constructor used by the owning activity
	FeedsSelectListener(Activity_Setting activity, byte marker){
		this(activity);
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		activity.preferenceStore.putValue("Feeds",String.valueOf(arg2));
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {

	}

}
