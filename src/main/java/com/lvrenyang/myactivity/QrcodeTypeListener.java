/*
 * Handles a pick in the QR type dialog. The label at the chosen index of the qrcodetype array is
 * shown on qrcodeTypeButton, and the index is stored in the static QrcodeActivity.qrcodeTypeIndex.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class QrcodeTypeListener implements DialogInterface.OnClickListener {
	final QrcodeActivity activity;
	
	QrcodeTypeListener(QrcodeActivity av) {
		this.activity = av;
	}
	public final void onClick(DialogInterface dialog, int which) {
		String[] arr = activity.getResources().getStringArray(PrintParamIds.qrcodetype);
		activity.qrcodeTypeButton.setText(arr[which]);
		QrcodeActivity.qrcodeTypeIndex = which;
	}
}
