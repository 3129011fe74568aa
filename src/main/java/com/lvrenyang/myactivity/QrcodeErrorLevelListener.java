/*
 * Handles a pick in the QR error correction dialog. The label at the chosen index of
 * errorcorrectionlevel is shown on errorCorrectionButton, and the index is stored in the static
 * QrcodeActivity.errorCorrectionIndex.
 */
package com.lvrenyang.myactivity;

import android.content.DialogInterface;

import com.lvrenyang.myprinter.PrintParamIds;

final class QrcodeErrorLevelListener implements DialogInterface.OnClickListener {
	final QrcodeActivity activity;
	
	QrcodeErrorLevelListener(QrcodeActivity av) {
		this.activity = av;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		String[] arr = activity.getResources().getStringArray(PrintParamIds.errorcorrectionlevel);
		activity.errorCorrectionButton.setText(arr[which]);
		QrcodeActivity.errorCorrectionIndex = which;
	}
}
