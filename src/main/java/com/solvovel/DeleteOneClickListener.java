/*
 * Deletes the currently selected image key when the dialog is confirmed and, if the delete call
 * returns a positive value, reloads the key list after 200 ms.
 */
package com.solvovel;

import android.content.DialogInterface;

final class DeleteOneClickListener implements android.content.DialogInterface.OnClickListener {
	final Activity_Image_Manage activity;
	DeleteOneClickListener(Activity_Image_Manage a){
		activity = a;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try
		{
			if (HPRTAndroidSDK.b_2.a(activity.selectedKey) > 0)
			{
				// Dialog clicks arrive on the UI thread, so this sleep blocks it.
				Thread.sleep(200);
				activity.refreshKeys();
			}
		}
		catch (Exception e)
		{
			// the message is built but never logged
			new StringBuilder("Activity_Image_Manage --> onClickDeleteOne ").append(e.getMessage());
		}
	}
};
