/*
 * Sets Activity_PDF417.rowsValue to the spinner position plus 2. For example, position 0 gives 2
 * and position 5 gives 7. An empty selection keeps the last value.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class Pdf417RowsSelectListener implements AdapterView.OnItemSelectedListener {

	final Activity_PDF417 activity;

	private Pdf417RowsSelectListener(Activity_PDF417 activity){
		this.activity = activity;
	}

	// Constructor used by the owning activity
	Pdf417RowsSelectListener(Activity_PDF417 activity, byte marker){
		this(activity);
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		activity.rowsValue = arg2 + 2;
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {

	}

}
