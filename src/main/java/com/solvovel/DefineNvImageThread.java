/*
 * Background thread that defines an NV image for the given key through the activity and reports
 * the outcome with a toast.
 */
package com.solvovel;

import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class DefineNvImageThread extends Thread {
	private final String keyValue;
	final Activity_Image_Manage activity;
	
	DefineNvImageThread(Activity_Image_Manage a, String puniqueKeyValue) {
		activity = a;
		keyValue = puniqueKeyValue;
	}

	@Override
	public final void run() {
		try {


			// Looper.prepare is needed before Toast.makeText on this non-UI thread; the
			// Looper.loop call below then blocks this thread until its looper quits.
			Looper.prepare();
			boolean success = false;
			try {

				success = activity.defineNvImage(keyValue);

				if (success) {
					activity.progressDialog.cancel();
					Message message = new Message();
					// An arg1 of -1 tells ImageProgressHandler to reload the keys and print the
					// newest one.
					message.arg1 = -1;
					activity.handler.sendMessage(message);
					Toast.makeText( activity.context,
							StringIds.activity_image_manage_define_NV_image_success, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity.context,
							StringIds.activity_image_manage_define_NV_image_error,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e1) {
				e1.getStackTrace();
			}

			activity.progressDialog.cancel();
			Looper.loop();
		} catch (Exception e) {

			activity.progressDialog.cancel();
		}
	}
};
