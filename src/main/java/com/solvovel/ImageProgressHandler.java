/*
 * Updates the image progress dialog from messages: a positive what sets the maximum, and a
 * positive arg1 sets the progress.
 */
package com.solvovel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ImageProgressHandler extends Handler {

	
	final Activity_Image_Manage activity;
	ImageProgressHandler(Activity_Image_Manage a){
		activity = a;
	}
	
	@Override
	public final void handleMessage(Message msg) {

		if (msg.what > 0) {
			activity.progressDialog.setMax(msg.what);
		}
		
		if (msg.arg1 > 0) {
			activity.progressDialog.setProgress(msg.arg1);
		}

	
		// An arg1 of -1, sent by DefineNvImageThread on success, reloads the keys and prints the
		// last key in the adapter; an empty list throws and is only logged.
		if (msg.arg1 == -1)
		{
			try
			{
				activity.refreshKeys();

				String key = activity.keyAdapter.getItem(activity.keyAdapter.getCount() - 1).toString();

				HPRTAndroidSDK.b_2.d("Print image(keycode:" + key + "):\n");
				HPRTAndroidSDK.b_2.b(key);
			}
			catch (Exception e)
			{
				Log.e("SolvoVel", "Activity_Image_Manage --> DownloadNVImage " + e.getMessage());
			}
		}
	}
};
