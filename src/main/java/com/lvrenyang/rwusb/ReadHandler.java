package com.lvrenyang.rwusb;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the USB thread's looper. On 1000 (sent after a good open) it polls the bulk IN endpoint
 * while the device stays connected, and passes what arrives to the read buffer and the listener.
 */
final class ReadHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1000)
			return;
		byte[] buf = new byte[32];
		while (UsbConnectionThread.isConnected()) {
			int n = UsbConnectionThread.readBulk(buf);
			if (n > 0) {
				UsbConnectionThread.readBuffer.write(buf, 0, n);
				UsbConnectionThread.notifyListener(buf, n);
			}
		}
	}
}
