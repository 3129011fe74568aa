/*
 * Turns printer-thread messages into MainActivity's status bar. Each status code stops the bar's
 * indeterminate mode, sets the bar to 100 on success and 0 otherwise, and appends a line to
 * FileUtils.FALLBACK_DUMP_PATH. Codes 100109 and 100308 are read but change nothing on screen, and
 * codes that are not listed are ignored.
 */
package com.lvrenyang.myactivity;

import android.os.Handler;
import android.os.Message;

import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.util.ByteUtils;
import com.lvrenyang.util.FileUtils;

import java.lang.ref.WeakReference;

/**
 * MainActivity的Handler内部类<br />
 *
 */
final class MainActivityHandler extends Handler {
	/**
	 * Weak so that pending messages do not hold the activity; messages that arrive after it is
	 * gone are dropped.
	 */
	WeakReference activityRef;

	MainActivityHandler(MainActivity av) {
		activityRef = new WeakReference(av);
	}

	public final void handleMessage(Message msg) {
		MainActivity av = (MainActivity) activityRef.get();
		if (av == null)
			return;
		switch (msg.what) {

		case 100300: {
			av.statusBar.setIndeterminate(false);
			// Uses the live connection state, not any field of the message.
			if (PrinterThread.isAnyConnected())
			{
				av.statusBar.setProgress(100);
			}
			else
			{
				av.statusBar.setProgress(0);
			}

			FileUtils.appendToFile("MHandler MSG_ALLTHREAD_READY\r\n", FileUtils.FALLBACK_DUMP_PATH);
			break;
		}
		
		case 100109:
		case 100308: {
			int ret = msg.arg1;       
			"Result: ".concat(String.valueOf(ret));
			break;
		}
		
		case 200100:
		case 200200:
		case 200300: {
			// Only an arg1 of 1 fills the bar. arg2 is cast to a byte for the log, so only its low
			// 8 bits appear; for example, 421 (0x1A5) logs as A5.
			int statusOK = msg.arg1;
			int status = msg.arg2;
			new StringBuilder("statusOK: ").append(statusOK).append(" status: ").append(ByteUtils.byteToHex((byte) status));
			av.statusBar.setIndeterminate(false);
			if (statusOK==1)
			{
				av.statusBar.setProgress(100);
			}
			else
			{
				av.statusBar.setProgress(0);
			}
			FileUtils.appendToFile("statusOK: " + statusOK + " status: " + ByteUtils.byteToHex((byte) status) + "\r\n", FileUtils.FALLBACK_DUMP_PATH);
			break;
		}

		}
	}
}
