/*
 * Starts a Bluetooth scan from the device list: clears the found-address list, shows the scanning
 * title and new-devices header, and hides the clicked scan button.
 */
package com.solvovel;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 设备搜索点击事件
 *
 */
final class ScanClickListener implements OnClickListener {
	
	
	final Activity_DeviceList activity;
	ScanClickListener(Activity_DeviceList a){
		activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		// Clearing pendingAddress lets devices found in earlier scans be listed again.
		activity.pendingAddress = "";
		activity.setProgressBarIndeterminateVisibility(true);
		activity.setTitle(StringIds.activity_devicelist_scanning);
		activity.findViewById(ViewIds.title_new_devices).setVisibility(View.VISIBLE);
		
		if (activity.bluetoothAdapter.isDiscovering()) {
			activity.bluetoothAdapter.cancelDiscovery();
		}
		
		int count = 0;

		// Makes up to 6 startDiscovery calls, 100 ms apart, on the UI thread; the button is hidden
		// whether or not any call succeeds.
		while (activity.bluetoothAdapter.startDiscovery()==false && count < 5) {

			Log.e("BlueTooth", "\u00c9\u00a8\u00c3\u00e8\u00b3\u00a2\u00ca\u00d4\u00ca\u00a7\u00b0\u00dc");
			count = count + 1;
			try {

				Thread.sleep(100);

			} catch (InterruptedException e) {
				e.printStackTrace();

			}
		}
		
		
		v.setVisibility(View.GONE);
		
	}
};
