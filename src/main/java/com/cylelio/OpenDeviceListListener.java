/*
 * Disconnects any current printer, opens DeviceListActivity with request code 10 and sets
 * connectionType to "Bluetooth", which PrintClickListener's status check reads.
 */
package com.cylelio;

import android.content.Intent;
import android.view.View;

final class OpenDeviceListListener implements View.OnClickListener {
	final CyleLio app;

	OpenDeviceListListener(CyleLio app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		if (CyleLio.printer != null) {
			CyleLio.printer.disconnect();
		}
		Intent serverIntent = new Intent(app, DeviceListActivity.class);
		app.startActivityForResult(serverIntent, 10);
		app.connectionType = "Bluetooth";
	}
}
