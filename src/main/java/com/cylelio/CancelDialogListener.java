/*
 * Dialog click handler whose onClick has an empty body, so a click runs no app code.
 */
package com.cylelio;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final CyleLio app;
	
	CancelDialogListener(CyleLio app) {
		this.app = app;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
