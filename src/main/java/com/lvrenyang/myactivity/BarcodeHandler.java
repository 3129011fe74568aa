/*
 * Turns message 100121 into a short done or fail toast on the barcode screen, holding the activity
 * weakly so the handler does not keep it alive.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

final class BarcodeHandler extends Handler
{

	BarcodeHandler(BarcodeActivity barcodeactivity)
	{
		super();
		activityRef = new WeakReference(barcodeactivity);
	}

	public final void handleMessage(Message msg)
	{
		BarcodeActivity activity = (BarcodeActivity)activityRef.get();
		// Once the activity has been collected, the message is dropped.
		if(activity == null)
			return;
		switch(msg.what) 
		{
		case 100121:
			int nResult = msg.arg1;
			// Only an arg1 of exactly 1 picks the done text; 0 or any other value picks the fail
			// text.
			Toast.makeText(activity, nResult==1?PrintStatusStrings.doneText:PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			String s = BarcodeActivity.TAG;
			"Result: ".concat(String.valueOf(nResult));
			break;
		}
	}

	WeakReference activityRef;
}
