/*
 * Schedules a DelayedCallRunnable 100 ms later on a new Handler, which binds to the calling
 * thread's Looper, so run must execute on a Looper thread.
 */
package com.mirivo.examples.printersample;

import android.os.Handler;

final class DelayedPostRunnable implements Runnable {
	final PrinterActivity activity;

	DelayedPostRunnable( PrinterActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new Handler().postDelayed( new DelayedCallRunnable( this ), 100L );
	}
}
