package com.solvovel;

import android.content.DialogInterface;

final class DeleteAllClickListener implements android.content.DialogInterface.OnClickListener {
	final Activity_Image_Manage activity;
	DeleteAllClickListener(Activity_Image_Manage a){
		activity = a;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		try
		{
			// Only a positive result reloads the keys, after a 3 s wait on the calling thread.
			// Exceptions are swallowed.
			if (HPRTAndroidSDK.b_2.d()>0)
			{
				Thread.sleep(3000);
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
