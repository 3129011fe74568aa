/*
 * Reports a picture print result on PictureActivity. Message code 100109 shows a short toast, done
 * or failed, based on arg1, and other codes are ignored.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

/**
 * PictureActivity的Handler内部类
 * 
 *
 */
final class PictureActivityHandler extends Handler {
	/**
	 * Weak so that queued messages do not keep a closed activity alive; handleMessage returns
	 * early once the activity is gone.
	 */
	WeakReference activityRef;
	PictureActivityHandler(PictureActivity av)
	{ 
		activityRef = new WeakReference(av);
	}
	
    public final void handleMessage(Message msg) 
    {
    	PictureActivity av = (PictureActivity) activityRef.get();
    	if (av == null)
    		return;
    	switch(msg.what)
    	{
    		case 100109:
    		{
    			int ret = msg.arg1;          
 			    // Only an arg1 of 1 is success; any other value shows the failure text.
 			    Toast.makeText(av, ret == 1 ? PrintStatusStrings.doneText : PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
    			"Result: ".concat(String.valueOf(ret));
    			break;
    		}
    		default:
    			break;
    	}
    }
}
