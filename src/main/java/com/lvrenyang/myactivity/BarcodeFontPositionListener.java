/*
 * Handles a pick in the barcode font position dialog. The chosen label from the
 * barcodefontposition array goes on the activity's button, and its index goes into the static
 * BarcodeActivity.fontPosition.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class BarcodeFontPositionListener implements DialogInterface.OnClickListener {
	final BarcodeActivity activity;
	
	BarcodeFontPositionListener(BarcodeActivity av) {
		this.activity = av;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String[] arr = activity.getResources().getStringArray(PrintParamIds.barcodefontposition);
		activity.fontPositionButton.setText(arr[which]);
		// The index is stored rather than the label, so it depends on the order of entries in the
		// array.
		BarcodeActivity.fontPosition = which;
	}
}
