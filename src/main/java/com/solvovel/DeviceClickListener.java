/*
 * On a tap on a device list entry, stops discovery, takes the address from the entry's text and
 * starts ConnectRunnable on a worker thread.
 */
package com.solvovel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

/**
 * 设备点击监听事件
 *
 */
final class DeviceClickListener implements OnItemClickListener {
	final Activity_DeviceList activity;
	DeviceClickListener(Activity_DeviceList a){
		activity = a;
	}
	@Override
	public final void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {

		activity.progressBar.setVisibility(View.VISIBLE);
		
		try {
			if (activity.bluetoothAdapter.isDiscovering()) {
				activity.bluetoothAdapter.cancelDiscovery();
			}

			String info = ((TextView) v).getText().toString();
			// The last 17 characters are taken as the MAC address, e.g. "AA:BB:CC:DD:EE:FF";
			// shorter text throws, and the catch hides the progress bar again.
			String address = info.substring(info.length() - 17);
			Activity_DeviceList.selectedAddress = address;
			
			// Text without a colon starts no connection and leaves the progress bar visible.
			if(address.contains(":")){
				activity.workerThread = new Thread(new ConnectRunnable(this));
				activity.workerThread.start();
			}
		} catch (Exception e) {
			activity.progressBar.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}
};
