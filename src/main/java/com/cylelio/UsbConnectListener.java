/*
 * Replaces the shared printer with a new USB printer built for the model selected in the spinner.
 * It disconnects any earlier printer first, so only one connection is kept. The outcome is
 * reported in the status text and a short toast.
 */
package com.cylelio;

import android.view.View;
import android.widget.Toast;

final class UsbConnectListener implements View.OnClickListener {
	final CyleLio app;
	
	UsbConnectListener(CyleLio app) {
		this.app = app;
	}
	
	@Override
	public final void onClick(View v) {
		if (CyleLio.printer != null) {
			CyleLio.printer.disconnect();
		}
		// The demo print reads this value and skips its status query for USB.
		app.connectionType = "USB";
		CyleLio.printer = new ObmeRio.Printer(app.context,"USB",app.deviceAdapter.getItem(app.deviceSpinner.getSelectedItemPosition()).toString());
		if (CyleLio.printer.connect("") == false) {
			app.statusText.setText(app.context.getString(StringIds.connecterr));
			Toast.makeText(app.context, app.context.getString(StringIds.connecterr) + CyleLio.printer.getPrinterModel(), Toast.LENGTH_SHORT).show();
		}else {
			app.statusText.setText("Printer:"+ app.deviceSpinner.getSelectedItem().toString().trim());
			Toast.makeText(app.context, StringIds.connected, Toast.LENGTH_SHORT).show();
		}
	}
}
