/*
 * Shows a short "succeed" toast when what is 1 and "failure" otherwise, cancelling the main
 * screen's progress dialog either way.
 */
package com.solvovel;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ResultHandler extends Handler {
	
	final Activity_Main activity;
	ResultHandler(Activity_Main a){
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);

		if (msg.what == 1) {
			Toast.makeText(activity.context, "succeed", Toast.LENGTH_SHORT).show();
			activity.progressDialog.cancel();
		} else {
			Toast.makeText(activity.context, "failure", Toast.LENGTH_SHORT).show();
			activity.progressDialog.cancel();
		}
	}
}
