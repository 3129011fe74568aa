/*
 * Sets Activity_PDF417.widthValue to the spinner position plus 72, so position 0 gives 72 and
 * position 8 gives 80. An empty selection leaves widthValue unchanged.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class Pdf417WidthSelectListener implements AdapterView.OnItemSelectedListener{

	final Activity_PDF417 activity;

	private Pdf417WidthSelectListener(Activity_PDF417 activity){
		this.activity = activity;
	}

	// Constructor used by the owning activity
	Pdf417WidthSelectListener(Activity_PDF417 activity, byte marker){
		this(activity);
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		activity.widthValue = arg2 + 72;
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {

	}

}
