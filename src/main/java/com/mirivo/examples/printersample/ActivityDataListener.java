/*
 * Forwards every tag delivered through the TagListener callback straight to the activity's
 * handleTag, and keeps no state of its own.
 */
package com.mirivo.examples.printersample;

import com.mirivo.rfid.protocol.TagHandler;
import com.mirivo.rfid.protocol.TagListener;

final class ActivityDataListener implements TagListener {
	final PrinterActivity activity;

	ActivityDataListener( PrinterActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onTag( TagHandler tag ) {
		activity.handleTag( tag );
	}
}
