/*
 * Handles a pick in the barcode width dialog. The label at the chosen index of barcodewidth is
 * shown on barcodeWidthButton, and the index is stored in the static BarcodeActivity.barcodeWidth.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class BarcodeWidthListener implements DialogInterface.OnClickListener {
	final BarcodeActivity activity;
	
	BarcodeWidthListener(BarcodeActivity av) {
		this.activity = av;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String[] arr = activity.getResources().getStringArray(PrintParamIds.barcodewidth);
		activity.barcodeWidthButton.setText(arr[which]);
		BarcodeActivity.barcodeWidth = which;
	}
}
