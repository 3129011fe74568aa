/*
 * Handles a pick in the barcode font type dialog. The label at the chosen index of barcodefonttype
 * is shown on fontTypeButton, and the index is kept in the static BarcodeActivity.fontType.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class BarcodeFontTypeListener implements DialogInterface.OnClickListener {
	final BarcodeActivity activity;
	
	BarcodeFontTypeListener(BarcodeActivity av) {
		this.activity = av;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String[] arr = activity.getResources().getStringArray(PrintParamIds.barcodefonttype);
		activity.fontTypeButton.setText(arr[which]);
		BarcodeActivity.fontType = which;
	}
}
