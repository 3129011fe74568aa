/*
 * Copies the row index picked in an AdapterView into selectedPosition of the Activity_1DBarcodes
 * it was built with. When nothing is selected, the previous index stays.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;

final class BarcodeItemSelectedListener implements
		AdapterView.OnItemSelectedListener {
	final Activity_1DBarcodes activity;

	private BarcodeItemSelectedListener(Activity_1DBarcodes activity1dbarcodes) {
		activity = activity1dbarcodes;
	}

	/**
	 * The byte argument is ignored. It only gives code in the package a constructor that is
	 * distinct from the private one.
	 */
	BarcodeItemSelectedListener(Activity_1DBarcodes activity1dbarcodes, byte accessMarker) {
		this(activity1dbarcodes);
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view,
			int i, long l) {
		activity.selectedPosition = i;
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {

	}
}
