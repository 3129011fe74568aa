package stubs.printer;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * Stand-in for the host side of a USB link that Robolectric's USB shadow leaves out: a bulk
 * transfer on an IN endpoint reads what the device sent (writeIncomingData) instead of going out
 * as a write, and the connection whose interface the app claimed is kept in {@link #claimed} so
 * that a test can serve it (FakePrinter.serveUsb).
 */
@Implements(UsbDeviceConnection.class)
public class ShadowUsbBulkConnection extends ShadowUsbDeviceConnection {

	public static volatile UsbDeviceConnection claimed;

	@RealObject
	private UsbDeviceConnection real;
	private final LinkedBlockingQueue<Byte> incoming = new LinkedBlockingQueue<Byte>();

	@Implementation
	@Override
	protected boolean claimInterface(UsbInterface intf, boolean force) {
		claimed = real;
		return super.claimInterface(intf, force);
	}

	@Implementation
	@Override
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
		if (endpoint.getDirection() != UsbConstants.USB_DIR_IN)
			return super.bulkTransfer(endpoint, buffer, length, timeout);
		int n = 0;
		try {
			Byte b = incoming.poll(timeout, TimeUnit.MILLISECONDS);
			while (b != null) {
				buffer[n++] = b;
				b = n < length ? incoming.poll() : null;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return n == 0 ? -1 : n;
	}

	@Override
	public void writeIncomingData(byte[] data) {
		for (byte b : data)
			incoming.add(b);
	}
}
