/*
 * Handles a pick in the barcode height dialog. The label at the chosen index of the barcodeheight
 * array is shown on barcodeHeightButton, and the index itself is kept in the static
 * BarcodeActivity.barcodeHeight.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class BarcodeHeightListener implements DialogInterface.OnClickListener {
	final BarcodeActivity activity;
	
	BarcodeHeightListener(BarcodeActivity av) {
		this.activity = av;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String[] arr = activity.getResources().getStringArray(PrintParamIds.barcodeheight);
		activity.barcodeHeightButton.setText(arr[which]);
		BarcodeActivity.barcodeHeight= which;
	}
}
