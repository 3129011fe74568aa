/*
 * Starts a fresh scan for DeviceListActivity: clears the address list, shows progress, the
 * scanning title and the new-devices header, cancels any running discovery, retries starting one,
 * then hides the clicked view.
 */
package com.cylelio;

import android.util.Log;
import android.view.View;

final class ScanClickListener implements View.OnClickListener {
	final DeviceListActivity activity;

	ScanClickListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int i;
		// Clearing lets BluetoothDiscoveryReceiver list devices from an earlier scan again.
		activity.foundAddresses = "";

		DeviceListActivity s = activity;
		s.setProgressBarIndeterminateVisibility(true);
		s.setTitle(StringIds.scanning);
		s.findViewById(WidgetIds.title_new_devices).setVisibility(0);
		if (s.bluetoothAdapter.isDiscovering()) {
			s.bluetoothAdapter.cancelDiscovery();
		}
		// retry starting discovery up to five times
		i = 0;
		// At most six attempts, 100 ms apart: after the sixth failure i is 5 and the loop breaks.
		while (true) {
			if (s.bluetoothAdapter.startDiscovery())
				break;
			if (i < 5) {
				i += 1;
				Log.e("BlueTooth", "\u00c9\u00a8\u00c3\u00e8\u00b3\u00a2\u00ca\u00d4\u00ca\u00a7\u00b0\u00dc");

				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				break;
			}
		}

		v.setVisibility(8);
	}
}
