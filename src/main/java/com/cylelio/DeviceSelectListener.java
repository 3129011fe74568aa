/*
 * Handles a tap on a device row: stops discovery, takes the address from the row, asks
 * DeviceListActivity to connect and returns result code 10 with is_connected ("OK" or "NO") and
 * BTAddress. OpenDeviceListListener opens the list with that same code.
 */
package com.cylelio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class DeviceSelectListener implements AdapterView.OnItemClickListener {
	final DeviceListActivity activity;

	DeviceSelectListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView av, View v, int position, long id) {
		boolean connected;
		try {
			if (activity.bluetoothAdapter.isDiscovering()) {
				activity.bluetoothAdapter.cancelDiscovery();
			}
			String info = ((TextView) v).getText().toString();
			// the entry ends with the 17-character MAC address
			String macAddress = DeviceListActivity.btAddress = info.substring(info.length() - 17);
			if (!macAddress.contains (":")) {
				return;
			}

			if (connected = activity.connect()) {
				activity.onConnected();
			}
			Intent connectedIntent = new Intent();
			connectedIntent.putExtra("is_connected", connected ? "OK" : "NO");
			connectedIntent.putExtra("BTAddress", DeviceListActivity.btAddress);
			activity.setResult(10, connectedIntent);
			activity.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
 		}finally{
			activity.finish();
		}
	}
}
