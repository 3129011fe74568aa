/*
 * Finishes USB printer setup for a UsbPrinterTransport once permission is reported, and closes
 * that transport when its device is detached. On a granted permission it opens the device, picks
 * endpoints on interface 0 by direction, and claims that interface. It then reads the product
 * string descriptor into UsbPrinterTransport.productName and runs the owner's verifyConnection to
 * set connected. It writes directly into the owner's package-private fields, and the owner's read
 * and write paths rely on the connection and endpoints set here.
 */
package ObmeRio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.UnsupportedEncodingException;

final class UsbPermissionReceiver extends BroadcastReceiver {
    final UsbPrinterTransport owner;

    UsbPermissionReceiver(UsbPrinterTransport printerTransport) {
        this.owner = printerTransport;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        String str = paramIntent.getAction();
        if ("com.android.example.SampleTest".equals(str)) {
            // Locking this receiver makes overlapping setups through it run one after another.
            synchronized (this) {
                UsbDevice device = (UsbDevice) paramIntent.getParcelableExtra("device");
                // connect calls this directly with the extra set to true, so the manager's own
                // hasPermission check is what gates that path.
                if ((paramIntent.getBooleanExtra("permission", false) == true) && (device != null)
                        && (this.owner.usbManager != null) && this.owner.usbManager.hasPermission(device)) {
                    this.owner.usbDevice = device;
                    this.owner.connection = null;
                    this.owner.connection = this.owner.usbManager.openDevice(this.owner.usbDevice);
                    // openDevice returns null when the device cannot be opened. connected becomes
                    // false and the endpoints are left as they were.
                    if (this.owner.connection == null) {
                        this.owner.connected = false;
                        return;
                    }
                    try {
                        UsbInterface localUsbInterface = this.owner.usbDevice.getInterface(0);
                        for (int i = 0; i < localUsbInterface.getEndpointCount(); i++) {
                            UsbEndpoint localUsbEndpoint = localUsbInterface.getEndpoint(i);
                            // Direction 128 is UsbConstants.USB_DIR_IN and 0 is USB_DIR_OUT. If
                            // the interface has a single endpoint, that endpoint serves as both in
                            // and out. Otherwise the last matching endpoint of each direction
                            // wins.
                            if ((7 == localUsbInterface.getInterfaceClass()) && (localUsbEndpoint.getDirection() == 128)) {
                                this.owner.inEndpoint = localUsbEndpoint;
                                if (localUsbInterface.getEndpointCount() == 1) {
                                    this.owner.outEndpoint = localUsbEndpoint;
                                }
                            }
                            if ((7 == localUsbInterface.getInterfaceClass()) && (localUsbEndpoint.getDirection() == 0)) {
                                this.owner.outEndpoint = localUsbEndpoint;
                                if (localUsbInterface.getEndpointCount() == 1) {
                                    this.owner.inEndpoint = localUsbEndpoint;
                                }
                            }
                        }
                        // Opens the device again and replaces the first connection, then claims
                        // interface 0 with force, which detaches any kernel driver. Any exception
                        // here, including one from a null connection, sets connected false.
                        this.owner.connection = this.owner.usbManager.openDevice(this.owner.usbDevice);
                        this.owner.connection.claimInterface(localUsbInterface, true);
                    } catch (Exception localException) {
                        this.owner.connected = false;
                        return;
                    }
                    byte[] arrayOfByte = this.owner.connection.getRawDescriptors();
                    try {
                        // GET_DESCRIPTOR request for the string descriptor whose index is at offset 15 of the raw descriptors
                        byte[] arrayOfByte2 = new byte[255];
                        // 768 is 3 shifted left by 8, putting the string-descriptor type in the
                        // high byte and the index in the low byte. Offset 15 of a standard device
                        // descriptor is iProduct.
                        int j = 768 | arrayOfByte[15];
                        int k = this.owner.connection.controlTransfer(128, 6, j, 0, arrayOfByte2, 255, 0);
                        if (k > 2) {
                            // Keep the low byte of each UTF-16 character after the 2-byte header
                            int m = 0;
                            // For k = 10 there are 8 data bytes after the header, giving 4
                            // characters taken from offsets 2, 4, 6 and 8.
                            byte[] arrayOfByte3 = new byte[(k - 2) / 2];
                            for (int n = 2; n < k; n++) {
                                if (n % 2 == 0) {
                                    arrayOfByte3[m] = arrayOfByte2[n];
                                    m++;
                                }
                            }
                            UsbPrinterTransport.productName = new String(arrayOfByte3, "ASCII");
                        } else {
                            // With k of 2 or less, the bytes from offset 2 onward were not filled
                            // by the reply and are still zero, so trim reduces the name to an
                            // empty string.
                            UsbPrinterTransport.productName = new String(arrayOfByte2, 2, Math.max(k, 0), "ASCII");
                        }
                        UsbPrinterTransport.productName = UsbPrinterTransport.productName.trim();

                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException localInterruptedException) {
                            localInterruptedException.printStackTrace();
                        }
                        // Verification writes through the owner's writeWaiting, so it needs the
                        // connection and outEndpoint set above. If the encoding exception is
                        // thrown instead, connected keeps its earlier value.
                        this.owner.connected = this.owner.verifyConnection();


                    } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                        localUnsupportedEncodingException.getStackTrace();
                    }

                }


            }
        }
        // Runs independently of the permission branch and closes the owner only for its own
        // device. That close also unregisters this receiver.
        if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(str)) {
            UsbDevice detached = (UsbDevice) paramIntent.getParcelableExtra("device");
            if (detached != null && detached.equals(this.owner.usbDevice)) {
                this.owner.close();
            }
        }
    }


}
