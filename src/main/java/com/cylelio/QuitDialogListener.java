/*
 * Dialog click handler that disconnects the shared printer, if there is one, and then finishes the
 * activity.
 */
package com.cylelio;

import android.content.DialogInterface;

final class QuitDialogListener implements DialogInterface.OnClickListener {
	final CyleLio app;
	
	QuitDialogListener(CyleLio app) {
		this.app = app;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (CyleLio.printer != null) {
			CyleLio.printer.disconnect();
		}
		app.finish();
	}
}
