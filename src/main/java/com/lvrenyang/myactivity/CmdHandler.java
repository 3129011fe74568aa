/*
 * Handles two messages for the command screen on its handler: 100303 carries a byte array with an
 * offset and length, shown as hex on the output view, and 100305 carries a result in arg1, shown
 * as a toast.
 */
package com.lvrenyang.myactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.util.ByteUtils;

import java.lang.ref.WeakReference;

final class CmdHandler extends Handler
{

	CmdHandler(CmdActivity activity)
	{
		super();
		activityRef = new WeakReference(activity);
	}

	public final void handleMessage(Message msg)
	{
		CmdActivity activity = (CmdActivity)activityRef.get();
		// Once the activity has been collected, both message kinds are dropped.
		if (activity == null)
			return;
		switch(msg.what) 
		{
		case 100303:
			String s = CmdActivity.TAG;
			Bundle data = msg.getData();
			byte abyte0[] = data.getByteArray("bytespara1");
			int j = data.getInt("intpara1");
			int k = data.getInt("intpara2");
			// Only bytes from j up to length k are encoded; with offset 0 and length 3 the first
			// three bytes become one hex line.
			String s1 = (new StringBuilder(String.valueOf(ByteUtils.encodeHex(abyte0, j, k).toString()))).append("\r\n").toString();
			// Each message appends its own line, so output builds up in arrival order.
			activity.outputView.append(s1);
			break;
		case 100305:
			int nResult = msg.arg1;
	    	Toast.makeText(activity, nResult==1?PrintStatusStrings.doneText:PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
	    	String tag = CmdActivity.TAG;
	    	"Result: ".concat(String.valueOf(nResult));
	    	break;
		}
	}

	WeakReference activityRef;
}
