/*
 * Reports the connection outcome on SearchBTActivity. On code 100005 it shows done or failed,
 * always closes the connecting dialog, and finishes the activity only when arg1 is 1, so a failed
 * attempt leaves the device list open for another try.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;

import java.lang.ref.WeakReference;

/**
 * SearchBTActivity的Handler内部类
 * 
 *
 */
final class SearchBTActivityHandler extends Handler {
	WeakReference activityRef;

	SearchBTActivityHandler(SearchBTActivity av) {
		activityRef = new WeakReference(av);
	}

	public final void handleMessage(Message msg) {
		SearchBTActivity av = (SearchBTActivity) activityRef.get();
		if (av == null)
			return;
		switch (msg.what) {
		case 100005: {
			int ret = msg.arg1;
			Toast.makeText(av, ret == 1 ? PrintStatusStrings.doneText : PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			"Connect Result: ".concat(String.valueOf(ret));
			av.progressDialog.cancel();
			if (1 == ret)
				av.finish();
			break;
		}
		default:
			break;
		}
	}
}
