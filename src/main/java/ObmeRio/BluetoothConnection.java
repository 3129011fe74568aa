/*
 * Links to a printer over a Bluetooth serial (SPP) socket chosen by MAC address and moves raw
 * bytes for the PrinterConnection interface. connect checks the address, stops discovery, opens an
 * RFCOMM socket by a second route if the first fails, takes the socket streams and probes the
 * printer, comparing a 16-byte reply. Every transfer goes through readData or writeData. These
 * raise busy and, for waiting calls, back off while blocked is set on a PrinterModelRegistry
 * shared with other users. Transfers need the streams that connect opens.
 */
package ObmeRio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BluetoothConnection implements PrinterConnection {
    // Serial Port Profile service UUID
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private String pairingRequestAction = "android.bluetooth.device.action.PAIRING_REQUEST";
    private List items = new ArrayList();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice device = null;
    /**
     * Static, so it keeps the last address given to connect on any instance, stored before that
     * address is validated.
     */
    private static String macAddress = "";
    /**
     * Static too: the constructor sets it, connect overwrites it with the device's name, and
     * getDeviceName returns it for every instance.
     */
    private static String deviceName = "";
    private static String initialDeviceName = "";
    private BluetoothSocket socket = null;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Context context = null;
    private boolean connected = false;
    /**
     * Replaced by the constructor argument; sharing that registry is how transfers here see the
     * busy and blocked flags of other users.
     */
    private PrinterModelRegistry modelRegistry = new PrinterModelRegistry();

    public BluetoothConnection(Context context, String deviceName, PrinterModelRegistry modelRegistry) {
        this.modelRegistry = modelRegistry;
        this.context = context;
        BluetoothConnection.deviceName = deviceName;
        initialDeviceName = deviceName;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Copies the first length bytes of data, writes and flushes them, and returns length. It
     * returns -1 on an IOException or interrupt, or for waiting calls if blocked is still set
     * after three one-second polls. length must lie between 0 and data.length; outside that range
     * the allocation or copy throws an unchecked exception that nothing here catches.
     */
    private int writeData(byte[] data, int length, boolean blocking) {
        int byteCount;
        
        try {
            if (!blocking) {
                int attempts = 0;
                while (this.modelRegistry.blocked && attempts < 3) {
                    Thread.sleep(1000L);
                    attempts++;
                }
            }
            
            if (this.modelRegistry.blocked && !blocking) {
                return -1;
            }
            
            this.modelRegistry.busy = true;
            byte[] buffer = new byte[length];
            for (int i = 0; i < length; i++) {
                buffer[i] = data[0 + i];
            }
            this.outputStream.write(buffer, 0, length);
            this.outputStream.flush();
            byteCount = length;
            this.modelRegistry.busy = false;
        } catch (IOException e) {
            this.modelRegistry.busy = false;
            new StringBuilder("WriteData --> error ").append(e.getMessage());
            byteCount = -1;
        } catch (InterruptedException e) {
            this.modelRegistry.busy = false;
            new StringBuilder("WriteData --> time sleep error ").append(e.getMessage());
            byteCount = -1;
        }
        return byteCount;
    }

    /**
     * blocking=false waits up to 3 s on modelRegistry.blocked; blocking=true (read, for the status
     * thread that sets blocked) reads at once. A single read may return fewer than length bytes,
     * or -1 at end of stream, when still blocked, or on an error. length must fit in buffer.
     */
    private int readData(byte[] buffer, int length, boolean blocking) {
        int bytesRead;
        
        try {
            int attempts = 0;
            while (!blocking && this.modelRegistry.blocked && attempts < 3) {
                Thread.sleep(1000L);
                attempts++;
            }
            
            if (this.modelRegistry.blocked && !blocking) {
                return -1;
            }
            
            this.modelRegistry.busy = true;
            // InputStream.read blocks until at least one byte, end of stream or an error; callers
            // needing exactly length bytes must loop.
            bytesRead = this.inputStream.read(buffer, 0, length);
            this.modelRegistry.busy = false;
        } catch (IOException e) {
            this.modelRegistry.busy = false;
            new StringBuilder("ReadData --> error ").append(e.getMessage());
            bytesRead = -1;
        } catch (InterruptedException e) {
            new StringBuilder("ReadData --> time sleep error ").append(e.getMessage());
            this.modelRegistry.busy = false;
            bytesRead = -1;
        }
        return bytesRead;
    }

    /**
     * Needs a socket that has already connected; an IOException from either stream gives false,
     * which connect records as not connected.
     */
    private boolean openStreams() {
        try {
            this.inputStream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
            return true;
        } catch (IOException e) {
            new StringBuilder("BTO_GetIOInterface ").append(e.getMessage());
            return false;
        }
    }

    /**
     * Sends checkCommand, waits 100 ms, takes one 16-byte waiting read and accepts only a reply
     * equal to command in every byte; both arrays are handed to CheckPrinter before sending. A
     * short read leaves the rest of response at 0: with 10 bytes received, positions 10 to 15 are
     * compared as zeros.
     */
    private boolean checkPrinter() {
        byte[] command = new byte[16];
        byte[] checkCommand = new byte[19];
        byte[] response = new byte[16];
        
        new CheckPrinter(checkCommand, command);
        int bytesWritten = writeWaiting(checkCommand);
        
        if (bytesWritten <= 0) {
            return false;
        }
        
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        int bytesRead = readData(response, 16, false);
        if (bytesRead <= 0) {
            return false;
        }
        
        // The printer must echo back the expected 16-byte answer
        for (int i = 0; i < 16; i++) {
            if (command[i] != response[i]) {
                new StringBuilder("CheckPrinter：Not Right Printer.").append(command.toString());
                return false;
            }
        }
        return true;
    }

    @Override
    public final int read(byte[] buffer) {
        // Reads up to 255 bytes, so buffer must be at least 255 long. Like write, this does not
        // wait on modelRegistry.blocked.
        return readData(buffer, 255, true);
    }

    @Override
    public final int write(byte[] data, int length) {
        return writeData(data, length, true);
    }

    /**
     * Sleeps 1.5 s, then closes input, output and socket in that order, nulling each; an
     * IOException skips the later closes and returns false.
     */
    @Override
    public final boolean close() {
        try {
            Thread.sleep(1500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        boolean success = true;
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (IOException e) {
            System.out.println("BTO_ConnectDevice close " + e.getMessage());
            success = false;
        }
        return success;
    }

    /**
     * Returns true, and records that result for isConnected, only when the socket connected, both
     * streams opened and the probe reply matched. The address check is loose: any 17-character
     * string holding a colon passes, such as six two-digit hex pairs joined by five colons.
     */
    @Override
    public final boolean connect(String address) {
        // A running discovery scan slows RFCOMM connections, so it is cancelled before the socket
        // is made.
        this.bluetoothAdapter.cancelDiscovery();
        
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        macAddress = address;
        if (address == null || !macAddress.contains(":") || macAddress.length() != 17) {
            return false;
        }
        
        try {
            this.device = this.bluetoothAdapter.getRemoteDevice(macAddress);
            this.socket = this.device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            
            // Discovery may have restarted; cancelDiscovery is retried up to five times, 500 ms
            // apart, stopping at the first true result.
            if (this.bluetoothAdapter.isDiscovering()) {
                for (int i = 0; i < 5; i++) {
                    Thread.sleep(500L);
                    if (this.bluetoothAdapter.cancelDiscovery()) {
                        break;
                    }
                }
            }
            this.socket.connect();
        } catch (Exception e) {
            // Fall back to the hidden createRfcommSocket(int) on channel 1
            try {
                // Any exception in this route, NoSuchMethodException included, ends connect with
                // false.
                Method method = this.device.getClass().getMethod("createRfcommSocket", int.class);
                this.socket = (BluetoothSocket) method.invoke(this.device, 1);
                
                if (this.bluetoothAdapter.isDiscovering()) {
                    for (int i = 0; i < 5; i++) {
                        Thread.sleep(500L);
                        if (this.bluetoothAdapter.cancelDiscovery()) {
                            break;
                        }
                    }
                }
                this.socket.connect();
            } catch (Exception e2) {
                new StringBuilder("BTO_ConnectDevice --> create ").append(e2.getMessage());
                return false;
            }
        }
        
        try {
            // Taken before the streams and probe, so the static name changes even when connect
            // then returns false.
            deviceName = this.device.getName();
            boolean streamsOpen = openStreams();
            if (streamsOpen) {
                Thread.sleep(100L);
                streamsOpen = checkPrinter();
            }
            this.connected = streamsOpen;
            return streamsOpen;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final int writeWaiting(byte[] data) {
        return writeData(data, data.length, false);
    }

    @Override
    public final int writeWaiting(byte[] data, int length) {
        return writeData(data, length, false);
    }

    @Override
    public final boolean isConnected() {
        return this.connected;
    }

    @Override
    public final int readBytes(byte[] buffer, int length) {
        return readData(buffer, length, false);
    }

    @Override
    public final String getDeviceName() {
        return deviceName;
    }
}
