package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

/**
 * Shows form print results on its screen, held weakly so queued messages do not keep it alive.
 */
final class FormHandler extends Handler
{

	public final void handleMessage(Message msg)
	{
		FormActivity activity = (FormActivity)activityRef.get();
		if (activity == null)
			return;
		switch(msg.what) 
		{
		// Only arg1 == 1 counts as done.
		case 100101:
			int nResult = msg.arg1;
			Toast.makeText(activity, (nResult == 1)?PrintStatusStrings.doneText:PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			String s = FormActivity.TAG;
			"Result: ".concat(String.valueOf(nResult));
			break;
		}
	}

	FormHandler(FormActivity formactivity)
	{
		super();
		activityRef = new WeakReference(formactivity);
	}

	WeakReference activityRef;
}
