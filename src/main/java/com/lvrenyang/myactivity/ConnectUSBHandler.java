/*
 * Handles message 100029: reports the result in a toast and, on success, builds a fixed test print
 * and queues it on the shared work thread as message 100304.
 */
package com.lvrenyang.myactivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.util.ByteUtils;

import java.lang.ref.WeakReference;

final class ConnectUSBHandler extends Handler
{

	ConnectUSBHandler(ConnectUSBActivity activity)
	{
		super();
		activityRef = new WeakReference(activity);
	}

	public final void handleMessage(Message message)
	{
		ConnectUSBActivity activity = (ConnectUSBActivity)activityRef.get();	
		// There is no early return when the activity is gone, so only the toasts are skipped and a
		// successful result still queues the print.
		switch(message.what) 
		{
		case 100029:
			int nResult = message.arg1;
			if (activity != null)
				Toast.makeText(activity, (nResult==1)?PrintStatusStrings.doneText:PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			String s = ConnectUSBActivity.logTag;
			"Connect Result: ".concat(String.valueOf(nResult));
			// Only arg1 equal to 1 leads to sending.
			if (1 == nResult)
			{
				// Five parts are joined in order: a fixed byte sequence, a line of letters and a
				// line of digits, the three bytes 1B 21 01, the same text again, and four 0x0A
				// bytes.
				byte[] senddat = ByteUtils.concatBytes
					(
						new byte[][]
						{
							{0x1B,0x40,(byte) 0xB2,(byte) 0xE2,(byte) 0xCA,(byte) 0xD4,(byte) 0xD2,(byte) 0xB3,0x0A},
							"ABCDEFGHIJKLMNOPQRSTUVWXYZ\n0123456789\n".getBytes(),
							{0x1B,0x21,0x01},
							"ABCDEFGHIJKLMNOPQRSTUVWXYZ\n0123456789\n".getBytes(),
							{0x0A,0x0A,0x0A,0x0A}
						}
					);
				// Bytes are queued only while the work thread reports a connection; otherwise the
				// connect prompt is shown if the activity still exists.
				if (WorkService.workThread.isAnyConnected())
				{
					// The bundle uses the same keys as the other byte messages: the array, offset
					// 0 and the full length.
					Bundle data = new Bundle();
					data.putByteArray("bytespara1", senddat);
					data.putInt("intpara1", 0);
					data.putInt("intpara2", senddat.length);
			        WorkService.workThread.postMessage(100304, data);
				}
				else if (activity != null)
					Toast.makeText((Context) activityRef.get(), PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}	
			break;
		}
	}

	WeakReference activityRef;
}
