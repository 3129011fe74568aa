/*
 * Moves printer data through USB bulk transfers with a 3-second timeout, using the connection and
 * endpoints that UsbPermissionReceiver fills in. The constructor registers that receiver for the
 * permission action and builds the PendingIntent that connect passes to requestPermission. Writes
 * and reads follow the same blocked-wait and busy-flag scheme on the shared PrinterModelRegistry
 * as the socket transport, and both implement PrinterConnection. close releases the device
 * connection and unregisters the receiver, after which this instance no longer hears permission
 * results.
 */
package ObmeRio;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * USB transport that looks for the first device with a printer-class interface. Setup finishes
 * in UsbPermissionReceiver: within connect when the permission is held, else once the permission
 * broadcast arrives. The static fields are shared by every instance.
 */
public final class UsbPrinterTransport implements PrinterConnection {

    /**
     * Written by UsbPermissionReceiver from the product string descriptor and returned by
     * getDeviceName.
     */
    static String productName = "";
    private static String identifier = "";
    public static List devices = new ArrayList();
    public static List dataList = new ArrayList();
    /**
     * Each constructor replaces this. SocketPrinterTransport keeps its own separate static
     * registry.
     */
    public static PrinterModelRegistry state = null;

    /**
     * These fields are package-private, together with usbManager, usbDevice, connection and both
     * endpoints, so UsbPermissionReceiver can fill them during setup.
     */
    boolean connected;
    UsbManager usbManager = null;
    UsbDevice usbDevice = null;
    UsbDeviceConnection connection = null;
    private PendingIntent permissionIntent = null;
    private int errorCode = -10;
    private Context context = null;
    UsbEndpoint outEndpoint = null;
    UsbEndpoint inEndpoint = null;

    private BroadcastReceiver permissionReceiver = new UsbPermissionReceiver(this);

    public UsbPrinterTransport(Context paramContext, String paramString, PrinterModelRegistry paramConnectionStates) {
        this.connected = false;
        state = paramConnectionStates;
        this.context = paramContext;
        // setPackage limits the permission-result broadcast to this app, and the receiver
        // registered next listens for the same action string.
        this.permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("com.android.example.SampleTest").setPackage(this.context.getPackageName()), 0);
        this.context.registerReceiver(this.permissionReceiver, new IntentFilter("com.android.example.SampleTest"));
        identifier = paramString;
    }

    // Sends a check request and expects the printer to echo back the 16-byte answer
    boolean verifyConnection() {
        byte[] arrayOfByte1 = new byte[16];
        byte[] request = new byte[19];
        byte[] arrayOfByte2 = new byte[16];
        new CheckPrinter(request, arrayOfByte1);
        boolean ok = false;
        if (this.writeWaiting(request) > 0) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // readBytes ignores its length and requests buffer.length bytes, here 16. Any positive
            // count starts the byte comparison.
            if (this.readBytes(arrayOfByte2, 16) > 0) {
                int i = 0;
                ok = true;
                while (i < 16) {
                    if (arrayOfByte1[i] != arrayOfByte2[i]) {
                        ok = false;
                        break;
                    }
                    i++;
                }
            }
        }
        return ok;
    }

    @Override
    public final int writeWaiting(byte[] buffer) {
        return writeData(buffer, buffer.length, false);
    }

    @Override
    public final int writeWaiting(byte[] buffer, int length) {
        return writeData(buffer, length, false);
    }

    @Override
    public final int write(byte[] buffer, int length) {
        return writeData(buffer, length, true);
    }

    /**
     * Follows the socket version's flow, but the send is a single bulkTransfer on outEndpoint with
     * a 3000 ms timeout. A negative result maps to -1, and any other result reports the full
     * length, even if fewer bytes went out. Catching Exception also turns a null connection or
     * endpoint before setup into -1.
     */
    private int writeData(byte[] buffer, int length, boolean flag) {
        int result = 0;
        try {
            if (!flag) {
                int i = 3;
                while ((state.blocked) && i > 0) {
                    Thread.currentThread().sleep(1000L);
                    i--;
                }
            }
            if (!state.blocked || flag) {
                state.busy = true;
                // With a 10-byte buffer and length 4, only the first four bytes are sent.
                byte[] pData = new byte[length];
                for (int i = 0; i < length; i++) {
                    pData[i] = buffer[(i + 0)];
                }
                int sent = this.connection.bulkTransfer(this.outEndpoint, pData, pData.length, 3000);
                state.busy = false;
                result = sent < 0 ? -1 : length;
            } else {
                result = -1;
            }
        } catch (Exception e) {
            state.busy = false;
            String message = "WriteData --> error " + e.getMessage();
            result = -1;
        }
        return result;
    }

    @Override
    public final int read(byte[] buffer) {
        // Like write, it reads even while state.blocked is set.
        int result = readData(buffer, true);
        return result;

    }

    @Override
    public final int readBytes(byte[] buffer, int length) {
        // The length argument is not passed on, so readData always requests buffer.length bytes.
        int result = readData(buffer, false);
        return result;

    }

    /**
     * Unless flag is true, waits for blocked to clear the same way as writeWaiting. Returns the
     * bulkTransfer count, or -1 when still blocked or on an exception.
     */
    private int readData(byte[] buffer, boolean flag) {
        int result = 0;
        try {
            int i = 3;
            while (!flag && (state.blocked) && i > 0) {
                Thread.currentThread().sleep(1000L);
                i--;
            }
            if (!state.blocked || flag) {
                state.busy = true;
                // Returns bulkTransfer's count, or its negative result on failure or timeout.
                // Unlike the socket read, no byte is rewritten.
                result = this.connection.bulkTransfer(this.inEndpoint, buffer, buffer.length, 3000);
                state.busy = false;
            } else {
                result = -1;
            }
        } catch (Exception e) {
            state.busy = false;
            String message = "ReadData --> error " + e.getMessage();
            result = -1;

        }
        return result;

    }

    @Override
    public final boolean connect(String printerQuery) {

        // printerQuery is not used. The first attached device, in device-list order, that has any
        // class 7 interface is chosen. usbDevice keeps the last device examined even when no
        // printer is found.
        this.usbManager = ((UsbManager) this.context.getSystemService("usb"));
        Iterator localIterator = this.usbManager.getDeviceList().values().iterator();
        while (localIterator.hasNext()) {
            this.usbDevice = ((UsbDevice) localIterator.next());
            int i = this.usbDevice.getInterfaceCount();
            for (int j = 0; j < i; j++) {
                // 7 is the USB printer interface class
                if (this.usbDevice.getInterface(j).getInterfaceClass() == 7) {
                    // Without permission yet, the receiver finishes the setup once it is granted.
                    if (!this.usbManager.hasPermission(this.usbDevice)) {
                        this.usbManager.requestPermission(this.usbDevice, this.permissionIntent);
                        // The later permission broadcast may still set connected, so isConnected
                        // reflects the outcome after the user answers.
                        return this.connected = false;
                    }
                    // With it, the setup and the check run now, and connected tells their outcome.
                    this.permissionReceiver.onReceive(this.context, new Intent("com.android.example.SampleTest")
                            .putExtra("device", this.usbDevice).putExtra("permission", true));
                    return this.connected;
                }
            }
        }
        // Reached when nothing is attached or no attached device has a printer interface.
        this.connected = false;
        return this.connected;
    }

    @Override
    public final boolean close() {
        // Releases the connection and resets connected only when a device is set, then unregisters
        // the receiver. It returns true only if unregistering succeeds. A second close gets
        // IllegalArgumentException from unregisterReceiver and returns false.
        boolean flag = false;
        if (this.usbDevice != null) {
            if (this.connection != null) {
                this.connection.close();
            }
            this.connection = null;
            this.usbDevice = null;
            this.connected = false;
        }
        try {
            this.context.unregisterReceiver(this.permissionReceiver);
            flag = true;
        } catch (IllegalArgumentException localIllegalArgumentException) {
        }
        return flag;
    }

    @Override
    public final boolean isConnected() {
        return this.connected;
    }

    @Override
    public final String getDeviceName() {
        return productName;
    }
}
