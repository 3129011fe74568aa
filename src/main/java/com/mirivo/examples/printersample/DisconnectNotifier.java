/*
 * Runs the activity's disconnect handling on the UI thread and skips it when isFinishing already
 * reports true.
 */
package com.mirivo.examples.printersample;

final class DisconnectNotifier implements Runnable {
	final ActivityDisconnectListener listener;

	DisconnectNotifier( ActivityDisconnectListener listener ) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if( !listener.activity.isFinishing() ) {
			listener.activity.handleDisconnect();
		}
	}
}
