package com.cylelio;

import android.view.View;
import android.widget.Toast;

/**
 * Connects a new shared printer over WiFi to the IP address typed by the user, after disconnecting
 * any earlier printer. Success or failure is shown in the status text and a toast.
 */
final class WiFiConnectListener implements View.OnClickListener {
	final CyleLio app;
	
	WiFiConnectListener(CyleLio app){
		this.app = app;
	}
	
	@Override
	public final void onClick(View v) {
		if(CyleLio.printer != null){
			CyleLio.printer.disconnect();
		}
		// The input is trimmed, so text made only of spaces counts as empty, shows the err_noIP
		// toast and creates no printer.
		String ip = app.ipEdit.getText().toString().trim();
		// Set before the IP check, so the demo print skips its status query even when no new
		// printer was created.
		app.connectionType = "WiFi";
		if(ip.length() == 0){
			Toast.makeText(app.context, StringIds.err_noIP, Toast.LENGTH_SHORT).show();
		}
		else{
			CyleLio.printer = new ObmeRio.Printer(app.context,"WiFi",app.deviceAdapter.getItem(app.deviceSpinner.getSelectedItemPosition()).toString());
			// connect receives the address with the fixed suffix ",9100", so an input of host
			// becomes "host,9100".
			if (CyleLio.printer.connect(ip + ",9100") == false) {
				app.statusText.setText(app.context.getString(StringIds.connecterr));
				Toast.makeText(app.context, StringIds.connecterr, Toast.LENGTH_SHORT).show();
			}
			else {
				app.statusText.setText("Printer:"+ app.deviceSpinner.getSelectedItem().toString().trim());
				Toast.makeText(app.context, StringIds.connected, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
