/*
 * Handles message 100001 by showing a done or fail toast and then cancelling the activity's
 * progress dialog, holding the activity weakly.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

final class ConnectIPHandler extends Handler
{

	ConnectIPHandler(ConnectIPActivity ipactivity)
	{
		super();
		activityRef = new WeakReference(ipactivity);
	}

	public final void handleMessage(Message message)
	{
		ConnectIPActivity activity = (ConnectIPActivity)activityRef.get();
		// Once the activity has been collected, the message is dropped.
		if (activity == null)
			return;
		switch(message.what) 
		{
		case 100001:
			int nResult = message.arg1;
			Toast.makeText(activity, (nResult==1)?PrintStatusStrings.doneText:PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			String s = ConnectIPActivity.TAG;
			"Connect Result: ".concat(String.valueOf(nResult));
			// The dialog is cancelled for every result, so it is dismissed after a failure as
			// well.
			activity.progressDialog.cancel();
			break;
		}
	}

	WeakReference activityRef;
}
