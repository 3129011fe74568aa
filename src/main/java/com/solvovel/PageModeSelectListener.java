/*
 * Copies the chosen spinner position straight into Activity_PageMode.selectedIndex, with no
 * offset, so position 0 gives 0. Nothing changes when the selection becomes empty.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class PageModeSelectListener implements AdapterView.OnItemSelectedListener {

	final Activity_PageMode activity;

	private PageModeSelectListener(Activity_PageMode activity){
		this.activity = activity;
	}

	// Constructor used by the owning activity
	PageModeSelectListener(Activity_PageMode activity, byte marker){
		this(activity);
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		activity.selectedIndex = arg2;
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {

	}

}
