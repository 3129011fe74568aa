/*
 * Handles message 100005 by showing a done or fail toast, cancelling the progress dialog and
 * closing the activity on success; the activity is held weakly.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

final class ConnectBTPairedHandler extends Handler
{

	ConnectBTPairedHandler(ConnectBTPairedActivity activity)
	{
		super();
		activityRef = new WeakReference(activity);
	}

	public final void handleMessage(Message msg)
	{
		ConnectBTPairedActivity activity = (ConnectBTPairedActivity)activityRef.get();
		// Once the activity has been collected, the message is dropped.
		if (activity == null)
			return;
		switch(msg.what) 
		{
		case 100005:
			int result = msg.arg1;
			Toast.makeText(activity, (result==1)?PrintStatusStrings.doneText:PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			String s = ConnectBTPairedActivity.TAG;
			"Connect Result: ".concat(String.valueOf(result));
			activity.progressDialog.cancel();
			// Only a result of 1 finishes the activity; after a failure it stays open for another
			// attempt.
			if (1 == result)
				activity.finish();
			break;
		}
	}

	WeakReference activityRef;
}
