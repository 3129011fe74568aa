/*
 * Dialog click listener for the image manage screen that does nothing, so the button press only
 * closes the dialog.
 */
package com.solvovel;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	
	final Activity_Image_Manage activity;
	CancelClickListener(Activity_Image_Manage a){
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
};
