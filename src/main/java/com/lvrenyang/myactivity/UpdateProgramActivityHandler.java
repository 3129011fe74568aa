/*
 * Drives UpdateProgramActivity's feedback during an update. Code 100311 moves the static progress
 * bar to arg1 out of arg2, and code 100310 shows the final result as a long toast.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

final class UpdateProgramActivityHandler extends Handler {
    WeakReference activityRef;
    
    UpdateProgramActivityHandler(UpdateProgramActivity av) { 
        activityRef = new WeakReference(av);
    }
    
    public final void handleMessage(Message msg) 
    {
        UpdateProgramActivity av = (UpdateProgramActivity) activityRef.get();
        if (av == null)
        	return;
        switch (msg.what)
        {
            case 100310:    
            {
                int ret = msg.arg1;
                // Only an arg1 of 1 is success; any other value shows the failure text.
                Toast.makeText(av, ret == 1 ? PrintStatusStrings.doneText : PrintStatusStrings.failText, Toast.LENGTH_LONG).show();
                "Result: ".concat(String.valueOf(ret));
                break;
            }
            case 100311:
            {
                int current = (int)msg.arg1;
                int max = (int)msg.arg2;
                // The max is set before the progress on every message; for example, arg1 of 40
                // with arg2 of 200 fills one fifth of the bar.
                UpdateProgramActivity.progressBar.setMax(max);
                UpdateProgramActivity.progressBar.setProgress(current);
                break;
            }
            default:
                break;
        }
    }
}
