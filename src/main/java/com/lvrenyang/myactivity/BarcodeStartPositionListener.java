/*
 * Handles a pick in the barcode start position dialog. The label at the chosen index of
 * barcodestartorgx is shown on startOrgxButton, and the index is stored in the static
 * BarcodeActivity.startOrgx.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class BarcodeStartPositionListener implements DialogInterface.OnClickListener {
	final BarcodeActivity activity;
	
	BarcodeStartPositionListener(BarcodeActivity av) {
		this.activity = av;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String[] arr = activity.getResources().getStringArray(PrintParamIds.barcodestartorgx);
		activity.startOrgxButton.setText(arr[which]);
		BarcodeActivity.startOrgx = which;
	}
}
