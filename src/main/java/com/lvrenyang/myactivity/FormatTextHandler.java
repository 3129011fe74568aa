/*
 * Shows the result of a print job as a short toast on the format-text screen. It holds that screen
 * only through a weak reference, so a message still queued does not keep a destroyed activity
 * alive.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

final class FormatTextHandler extends Handler {
	
	FormatTextHandler(FormatTextActivity formatActivity1){
		 activityRef = new WeakReference(formatActivity1);
	}
	
	public final void handleMessage(Message msg){
		FormatTextActivity formatActivity = (FormatTextActivity)activityRef.get();
		if (formatActivity == null)
			return;
		
		switch(msg.what){
		//打印结果
		case 100101:
		case 100111:{
			int value = msg.arg1;  
			// An arg1 of 1 shows the done text; every other value shows the failure text.
			Toast.makeText(formatActivity, value==1 ? PrintStatusStrings.doneText : PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			break;}	
		}
	}
	
	WeakReference activityRef;
}
