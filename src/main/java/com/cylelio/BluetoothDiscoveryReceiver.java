/*
 * Receives Bluetooth broadcasts for DeviceListActivity. Each found device that passes the filter
 * has its address appended to the activity's comma-separated foundAddresses and a
 * name-newline-address row added to newDevicesAdapter. When discovery finishes, it stops the
 * progress indicator and restores the select-device title. The row format matters because
 * DeviceSelectListener reads the address back from the last 17 characters.
 */
package com.cylelio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothDiscoveryReceiver extends BroadcastReceiver {
	final DeviceListActivity activity;

	BluetoothDiscoveryReceiver(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		BluetoothDevice device;
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// only unpaired imaging devices (printers) that are not listed yet
			if (device.getBondState() == 10) {
				if ((device.getBluetoothClass().getMajorDeviceClass() == 1536)
						&& !activity.foundAddresses.contains(device.getAddress())) {
					DeviceListActivity bluetoothSearchListener = activity;
					String str = bluetoothSearchListener.foundAddresses;
					bluetoothSearchListener.foundAddresses = (str + device.getAddress() + ",");
					activity.newDevicesAdapter
							.add(device.getName() + "\n" + device.getAddress());
				}
			}
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			device = (BluetoothDevice) intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			switch (device.getBondState()) {
				default:
					break;
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.setTitle(StringIds.select_device);
			activity.newDevicesAdapter.getCount();
		}
	}
}
