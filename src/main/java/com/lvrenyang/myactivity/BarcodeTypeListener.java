/*
 * Handles a pick in the barcode type dialog. The chosen type label is shown on its button, sample
 * content for that type is put into the input field, and the index is stored in
 * BarcodeActivity.barcodeType.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class BarcodeTypeListener implements DialogInterface.OnClickListener {
	final BarcodeActivity activity;
	
	BarcodeTypeListener(BarcodeActivity av) {
		this.activity = av;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String[] arr = activity.getResources().getStringArray(PrintParamIds.barcodetype);
		String[] arr2 = activity.getResources().getStringArray(PrintParamIds.barcodestr);
		activity.barcodeTypeButton.setText(arr[which]);
		// Both arrays are read with the same index, so barcodetype and barcodestr must list their
		// entries in matching order.
		activity.barcodeInput.setText(arr2[which]);
		BarcodeActivity.barcodeType= which;
	}
}
