/*
 * On click, checks whether the UsbManager already grants permission for the chosen device. If it
 * does, the listener wraps the device in a USBPort with serial settings and hands both to the
 * shared work thread to connect. If not, it only shows a long toast and never asks for permission
 * itself.
 */
package com.lvrenyang.myactivity;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.Toast;

import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.rwusb.FlowControl;
import com.lvrenyang.rwusb.Parity;
import com.lvrenyang.rwusb.StopBits;
import com.lvrenyang.rwusb.PL2303Driver.TTYTermios;
import com.lvrenyang.rwusb.USBDriver.USBPort;

final class UsbConnectClickListener
	implements android.view.View.OnClickListener
{

	UsbConnectClickListener(ConnectUSBActivity activity, UsbManager usbManager, UsbDevice usbDevice)
	{
		super();
		this.activity = activity;
		this.usbManager = usbManager;
		this.usbDevice = usbDevice;
	}

	public final void onClick(View v)
	{
		if(usbManager.hasPermission(usbDevice))
		{
			USBPort usbPort = new USBPort(usbManager, usbDevice);
			// Fixed line settings: no flow control, no parity and one stop bit.
			TTYTermios ttyTermios = new TTYTermios(FlowControl.NONE, Parity.NONE, StopBits.ONE);
			// The work thread receives both the port and its settings in one call.
			WorkService.workThread.postPortInfo(usbPort, ttyTermios);
		}
		else
		{
			// The toast uses the static activityContext rather than this listener's activity
			// field.
			Toast.makeText(ConnectUSBActivity.activityContext, "No Permission", Toast.LENGTH_LONG).show();
		}
	}

	private final UsbManager usbManager;
	private final UsbDevice usbDevice;
	final ConnectUSBActivity activity;
}
