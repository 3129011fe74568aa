/*
 * Bundles the Android USB objects for one device into a parcelable USBPort and provides static
 * helpers to send control transfers and close a port. writeToParcel writes six values in the same
 * order the Parcel constructor reads them back. The manager and connection slots are written as
 * null, so a port rebuilt from a Parcel has neither until it is probed and opened again.
 */
package com.lvrenyang.rwusb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcel;
import android.os.Parcelable;

public class USBDriver {
    /**
     * Returns -1001 when there is no port or connection; otherwise it returns the result of
     * UsbDeviceConnection.controlTransfer, which is the byte count or a negative value on failure.
     */
    static int controlTransfer(USBDriver.USBPort port, int requestType, int request,
			   int value, int index, byte []buffer, int length) {
	if (port == null
	    || port.connection == null)
	    return -1001;

	// 100 ms timeout
	return port.connection.controlTransfer(requestType, request, value, index,
					       buffer, length, 100);
    }
    
    public static class USBPort implements Parcelable
    {
	UsbManager manager;
	UsbDevice  device;
	UsbInterface usbInterface;
	UsbEndpoint writeEndpoint;
	UsbEndpoint readEndpoint;
	UsbDeviceConnection connection;
	
	public USBPort(UsbManager manager, UsbDevice device)
	{
	    this.manager = manager;
	    this.device = device;
	}

	@Override
	    public int describeContents() {
	    return 0;
	}

	@Override
	    public void writeToParcel(Parcel dest, int flags) {
	    // manager and connection cannot be marshalled; their slots hold null
	    dest.writeValue(null);
	    dest.writeValue(device);
	    dest.writeValue(usbInterface);
	    dest.writeValue(writeEndpoint);
	    dest.writeValue(readEndpoint);
	    dest.writeValue(null);
	}
	
	/**
	 * The read order must match writeToParcel exactly; manager and connection always come back
	 * null.
	 */
	public USBPort(Parcel in)
	{
	    manager = (UsbManager)in.readValue(UsbManager.class.getClassLoader());
	    device = (UsbDevice)in.readValue(UsbDevice.class.getClassLoader());
	    usbInterface = (UsbInterface)in.readValue(UsbInterface.class.getClassLoader());
	    writeEndpoint = (UsbEndpoint)in.readValue(UsbEndpoint.class.getClassLoader());
	    readEndpoint = (UsbEndpoint)in.readValue(UsbEndpoint.class.getClassLoader());
	    connection = (UsbDeviceConnection)in.readValue(UsbDeviceConnection.class.getClassLoader());
	}
	
	public final static Parcelable.Creator CREATOR
	= new USBPortCreator();
    }

    /**
     * Does nothing unless both interface and connection are set, and it releases the interface
     * before closing. The port's fields are not cleared, so it still refers to the closed
     * connection.
     */
    static void closePort(USBDriver.USBPort port)
    {	
        if (port != null
	    && port.usbInterface != null
	    && port.connection != null) {
	    port.connection.releaseInterface(port.usbInterface);
	    port.connection.close();
        }
    }
}
