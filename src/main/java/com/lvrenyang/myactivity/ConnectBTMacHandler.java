/*
 * Handles message 100005 by showing a done or fail toast and then cancelling the activity's
 * progress dialog, holding the activity weakly.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

final class ConnectBTMacHandler extends Handler
{

	ConnectBTMacHandler(ConnectBTMacActivity activity)
	{
		super();
		activityRef = new WeakReference(activity);
	}

	public final void handleMessage(Message msg)
	{
		ConnectBTMacActivity activity = (ConnectBTMacActivity)activityRef.get();
		// Once the activity has been collected, the message is dropped.
		if (activity == null)
			return;
		switch(msg.what) 
		{
		case 100005:
			int nResult = msg.arg1;
			Toast.makeText(activity, (nResult==1)?PrintStatusStrings.doneText:PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			String s = ConnectBTMacActivity.TAG;
			"Connect Result: ".concat(String.valueOf(nResult));
			// The dialog is cancelled for every result, so it is dismissed after a failure as
			// well.
			activity.progressDialog.cancel();
			break;
		}
	}

	WeakReference activityRef;
}
