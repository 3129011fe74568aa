/*
 * Runs the printer connection off the UI thread and posts its return code, as the message's what,
 * to the device list's handler.
 */
package com.solvovel;

import android.os.Message;

/**
 * 连接运行
 *
 */
final class ConnectRunnable implements Runnable {
	final DeviceClickListener deviceListener;
	ConnectRunnable(DeviceClickListener d){
		deviceListener = d;
	}

	@Override
	public final void run() {
		int connect = 0;
		try {
			// If this call throws, no message is sent, so ConnectResultHandler never finishes the
			// activity.
			connect = HPRTAndroidSDK.b_2. c("Bluetooth,"+ Activity_DeviceList.selectedAddress);
			deviceListener.activity.message = new Message();
			
			deviceListener.activity.message.what = connect;
			
			deviceListener.activity.handler.sendMessage(deviceListener.activity.message);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
