/*
 * Handles USB broadcasts for the main screen. On the app's "com.SolvoVel" permission result, if
 * permission is granted, it opens the printer on that device and shows a connected or
 * connection-error status. On detach of a non-null device it calls b_2.f().
 */
package com.solvovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

final class UsbPermissionReceiver extends BroadcastReceiver {
	
	final Activity_Main activity;
	UsbPermissionReceiver(Activity_Main a){
		activity = a;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any exception, including one from a status update, is only logged.
		try {
			String action = intent.getAction();
			if ("com.SolvoVel".equals(action)) {
				synchronized (this) {
					// The device is stored even when permission is denied.
					activity.usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

						// A return of 0 counts as connected; any other value clears the static
						// printer reference.
						if (HPRTAndroidSDK.b_2.a(activity.usbDevice) == 0) {
							activity.statusText.setText(activity.context.getString(StringIds.activity_main_connected));
						} else {	
							Activity_Main.printer = null;
							activity.statusText.setText(activity.context.getString(StringIds.activity_main_connecterr));
						}
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				activity.usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				if (activity.usbDevice != null) {
					HPRTAndroidSDK.b_2.f();
				}
			}
		} catch (Exception e) {
			Log.e("SolvoVel", "Activity_Main --> mUsbReceiver " + e.getMessage());
		}
	}

}
