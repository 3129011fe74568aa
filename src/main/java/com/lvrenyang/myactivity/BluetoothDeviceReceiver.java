/*
 * Builds SearchBTActivity's device list from Bluetooth discovery broadcasts. Each found device
 * becomes a button that is wired to BluetoothDeviceClickListener with that device's address. The
 * start and end of discovery switch the search progress bar between spinning and still.
 */
package com.lvrenyang.myactivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

/**
 * SearchBTActivity的内部类BluetoothDeviceReceiver
 * 
 *
 */

final class BluetoothDeviceReceiver extends BroadcastReceiver {

	final SearchBTActivity activity;

	BluetoothDeviceReceiver(SearchBTActivity av) {
		this.activity = av;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Read for every broadcast, but used only in the found-device branch.
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		// 每扫描到一个设备，系统都会发送此广播。
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Each found broadcast adds a new button, and nothing checks for duplicates, so a
			// device reported twice gets listed twice.
			if (device != null) {
				final String address = device.getAddress();
				String name = device.getName();
				// A missing name, or a name that only repeats the address, becomes the placeholder
				// BT, so the label then reads BT followed by the address.
				if (name == null)
					name = "BT";
				else if (name.equals(address))
					name = "BT";
				final String fName = name;
				Button deviceBtn = new Button(context);
				// The leading and trailing newlines make each button taller.
				deviceBtn.setText("\n" + fName + ": " + address + "\n");
				deviceBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				deviceBtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				// Each button gets its own listener holding that device's address, so a tap
				// connects to exactly that device.
				deviceBtn.setOnClickListener(new BluetoothDeviceClickListener(this, address));
				deviceBtn.getBackground().setAlpha(100);
				activity.deviceListLayout.addView(deviceBtn);
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			activity.searchProgressBar.setIndeterminate(true);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			activity.searchProgressBar.setIndeterminate(false);
		}
	}
}
