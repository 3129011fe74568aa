/*
 * Starts a connection when one scanned device button is tapped. It shows a non-cancelable spinner
 * with the connecting text and the address, records the address as WorkService.lastText, and posts
 * the address to PrinterThread.
 */
package com.lvrenyang.myactivity;

import android.view.View;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.WorkService;

final class BluetoothDeviceClickListener implements View.OnClickListener {
	private final String address;
	/**
	 * Used only to reach SearchBTActivity's progress dialog.
	 */
	final BluetoothDeviceReceiver receiver;

	BluetoothDeviceClickListener(BluetoothDeviceReceiver receiver, String address) {
		this.receiver = receiver;
		this.address = address;
	}

	public final void onClick(View v) {
		receiver.activity.progressDialog.setMessage(PrintStatusStrings.connectingText + " " + address);
		receiver.activity.progressDialog.setIndeterminate(true);
		receiver.activity.progressDialog.setCancelable(false);
		receiver.activity.progressDialog.show();

		// Stored so that ConnectWaitTask can post the same address again later to reconnect.
		WorkService.lastText = address;
		PrinterThread.postText(address);
	}
}
