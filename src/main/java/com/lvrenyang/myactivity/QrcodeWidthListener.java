/*
 * Handles a pick in the QR width dialog. The label at the chosen index of the qrcodewidth array is
 * shown on qrcodeWidthButton, and the index is stored in the static
 * QrcodeActivity.qrcodeWidthIndex.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class QrcodeWidthListener implements DialogInterface.OnClickListener {
	final QrcodeActivity activity;
	
	QrcodeWidthListener(QrcodeActivity av) {
		this.activity = av;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String[] arr = activity.getResources().getStringArray(PrintParamIds.qrcodewidth);
		activity.qrcodeWidthButton.setText(arr[which]);
		QrcodeActivity.qrcodeWidthIndex = which;
	}
}
