/*
 * Writes the battery level from the shared static CyleLio.printer into app.statusView on the UI
 * thread. It reuses the two guard toasts of PrintClickListener but queues nothing.
 */
package com.cylelio;

import android.view.View;
import android.widget.Toast;

/**
 * Shows getBatteryLevel in statusView. A null or disconnected printer shows a toast instead.
 */
final class PrinterStatusListener implements View.OnClickListener {
	final CyleLio app;

	PrinterStatusListener(CyleLio app) {
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		if (CyleLio.printer == null) {
			Toast.makeText(app.context, StringIds.no_printer_object,
					Toast.LENGTH_LONG).show();
		} else {
			if (!CyleLio.printer.isReady()) {
				Toast.makeText(app.context, StringIds.warmingconnect,
						Toast.LENGTH_LONG).show();
			} else {
				app.statusView.setText(CyleLio.printer.getBatteryLevel());
			}
		}
	}
}
