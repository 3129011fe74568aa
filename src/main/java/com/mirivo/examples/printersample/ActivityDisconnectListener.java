/*
 * On a disconnect event, shows a message through the activity, then hands the follow-up handling
 * to a DisconnectNotifier posted with runOnUiThread.
 */
package com.mirivo.examples.printersample;

import com.mirivo.protocol2.Notifier;

final class ActivityDisconnectListener implements Notifier {
	final PrinterActivity activity;

	ActivityDisconnectListener( PrinterActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onEvent() {
		activity.showMessage( "Printer is disconnected" );
		activity.runOnUiThread( new DisconnectNotifier( this ) );
	}
}
