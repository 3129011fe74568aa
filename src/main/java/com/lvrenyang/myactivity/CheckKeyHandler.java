/*
 * Turns message 100107 into a short done or fail toast on the check-key screen, holding the
 * activity weakly so the handler does not keep it alive.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

final class CheckKeyHandler extends Handler
{

	CheckKeyHandler(CheckKeyActivity checkkeyactivity)
	{
		super();
		activityRef = new WeakReference(checkkeyactivity);
	}

	public final void handleMessage(Message msg)
	{
		CheckKeyActivity activity = (CheckKeyActivity)activityRef.get();
		// Once the activity has been collected, the message is dropped.
		if (activity == null)
			return;
		switch(msg.what) 
		{
		case 100107:
			int nResult = msg.arg1;
			// Only an arg1 of exactly 1 picks the done text; 0 or any other value picks the fail
			// text.
			Toast.makeText(activity, (nResult==1)?PrintStatusStrings.doneText:PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			String s = CheckKeyActivity.TAG;
			"Result: ".concat(String.valueOf(nResult));
			break;
		}
	}

	WeakReference activityRef;
}
