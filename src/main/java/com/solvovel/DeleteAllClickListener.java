package com.solvovel;

import android.content.DialogInterface;

final class DeleteAllClickListener implements android.content.DialogInterface.OnClickListener {
	final Activity_Image_Manage activity;
	DeleteAllClickListener(Activity_Image_Manage a){
		activity = a;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// The deletion and the 3 s wait run off the UI thread; the keys are reloaded on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					// Only a positive result reloads the keys, after a 3 s wait. Exceptions are
					// swallowed.
					if (HPRTAndroidSDK.b_2.d()>0)
					{
						Thread.sleep(3000);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.refreshKeys();
							}
						});
					}
				}
				catch (Exception e)
				{
					// the message is built but never logged
					new StringBuilder("Activity_Image_Manage --> onClickDeleteOne ").append(e.getMessage());
				}
			}
		}).start();
	}
};
