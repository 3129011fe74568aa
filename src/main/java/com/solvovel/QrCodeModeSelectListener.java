/*
 * Copies the spinner position, unchanged, into Activity_QRCode.sizeIndex. Position 2, for example,
 * gives 2. An empty selection changes nothing.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class QrCodeModeSelectListener implements AdapterView.OnItemSelectedListener {

	final Activity_QRCode activity;

	private QrCodeModeSelectListener(Activity_QRCode activity){
		this.activity = activity;
	}

	// Constructor used by the owning activity
	QrCodeModeSelectListener(Activity_QRCode activity, byte marker){
		this(activity);
	}

	@Override
	public final void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3) {
		activity.sizeIndex = arg2;
	}

	@Override
	public final void onNothingSelected(AdapterView arg0) {

	}

}
