/*
 * Reports the key-setting result on SetKeyActivity. Message code 100105 shows a short toast, done
 * or failed, based on arg1, and every other code is ignored.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

final class SetKeyActivityHandler extends Handler {
    /**
     * Weak so that a pending message cannot keep a finished activity alive; handleMessage drops
     * messages once the reference is empty.
     */
    WeakReference activityRef;
    
    SetKeyActivityHandler(SetKeyActivity av) { 
        activityRef = new WeakReference(av);
    }
    
    public final void handleMessage(Message msg) 
    {
        SetKeyActivity av = (SetKeyActivity) activityRef.get();
        if (av == null)
        	return;
        switch(msg.what)
        {
            case 100105:
            {
                int ret = msg.arg1;          
                // arg1 equal to 1 selects the done text; any other value selects the failure text.
                Toast.makeText(av, ret==1?PrintStatusStrings.doneText : PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
                "Result: ".concat(String.valueOf(ret));
                break;
            }
            default:
                break;
        }
    }
}
