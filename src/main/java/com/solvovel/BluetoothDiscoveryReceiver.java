/*
 * Handles Bluetooth broadcasts for the device list screen. A found device is listed only if it is
 * unbonded, its major class is 1536 (BluetoothClass.Device.Major.IMAGING) and it is not yet
 * listed. It goes into the activity's new-devices adapter with a distance figure derived from
 * RSSI, and its address is added to the comma-separated pendingAddress string. When discovery
 * finishes, the progress indicator is cleared and the title restored. A pairing request triggers
 * createBond by reflection.
 */
package com.solvovel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;

final class BluetoothDiscoveryReceiver extends BroadcastReceiver {

	final Activity_DeviceList activity;
	BluetoothDiscoveryReceiver(Activity_DeviceList a){
		activity = a;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();

		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			if (device.getBondState() == BluetoothDevice.BOND_NONE
					&& device.getBluetoothClass().getMajorDeviceClass() == 1536
					&& !activity.pendingAddress.contains(device.getAddress())) {
				// Distance estimate is 10^((|rssi| - 59) / 20); for example, an RSSI of -79 gives
				// 10^(20 / 20) = 10.
				float result = (float) Math
						.pow(10.0D, (float) ((Math.abs(Integer.valueOf(String
								.valueOf(intent.getExtras().get(
										BluetoothDevice.EXTRA_RSSI))).intValue()) - 59) / 20.0));
				activity.pendingAddress += device.getAddress() + ",";
				
				activity.newDevicesAdapter.add(device.getName() + "  " + result
						+ "\u00c3\u00d7\n" + device.getAddress());
			}
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			switch (device.getBondState()) {
			case BluetoothDevice.BOND_BONDED:
				break;
			case BluetoothDevice.BOND_BONDING:
				break;
			case BluetoothDevice.BOND_NONE:
				break;
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.setTitle(StringIds.activity_devicelist_select_device);

			activity.newDevicesAdapter.getCount();
		}

		// Checked independently of the if/else chain above; the boolean from the reflective
		// createBond call is printed, and reflection failures are only logged.
		if (intent.getAction().equals(
				BluetoothDevice.ACTION_PAIRING_REQUEST)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			try {
				Boolean relt = (Boolean) device.getClass()
						.getMethod("createBond").invoke(device);

				System.out.println("123" + relt.booleanValue());

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}

	}
};
