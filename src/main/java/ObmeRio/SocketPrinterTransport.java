/*
 * Connects to a printer over TCP using a "host,port" string and moves raw bytes through the
 * socket's streams. connect opens the socket, waits 100 ms, then sends a CheckPrinter request, and
 * it reports success only if the 16-byte reply matches the expected answer. Writes and reads share
 * a PrinterModelRegistry held in a static field. The waiting variants poll its blocked flag for up
 * to three seconds before giving up with -1, and a transfer sets busy while it runs. close
 * releases the streams and the socket.
 */
package ObmeRio;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class SocketPrinterTransport implements PrinterConnection {
    /**
     * host, port and socket are static, so they are shared by every instance, and each connect
     * overwrites them.
     */
    private static String host = "";
    private static int port = 0;
    private static String address = "";
    private static String lastAddress = "";
    private static Socket socket = null;
    /**
     * Each constructor call replaces this, so every instance consults the registry passed to the
     * most recently built transport.
     */
    public static PrinterModelRegistry state = null;
    private InputStream inputStream;
    private OutputStream outputStream;
    private List buffers = new ArrayList();
    private Context context = null;
    private boolean connected = false;
    private String label = "";

    public SocketPrinterTransport(Context paramContext, String paramString, PrinterModelRegistry paramConnectionStates) {
        state = paramConnectionStates;
        this.context = paramContext;
        // address is static too, so getDeviceName returns the string given to the latest instance,
        // not the host passed to connect.
        address = paramString;
        lastAddress = paramString;
    }

    public final int writeWaiting(byte[] buffer) {
        return writeData(buffer, buffer.length, false);
    }

    public final int writeWaiting(byte[] buffer, int length) {
        return writeData(buffer, length, false);
    }

    public final int write(byte[] buffer, int length) {
        return writeData(buffer, length, true);
    }

    /**
     * Shared by write and both writeWaiting overloads. With flag false it sleeps through up to
     * three 1-second rounds while state.blocked is set, then returns -1 if it is still blocked.
     * With flag true it sends at once. It returns length on success and -1 on an IOException or
     * interrupt.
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
                // Each catch block also clears busy, so a failed write does not leave it set.
                state.busy = true;
                // Copies only the first length bytes: with a 10-byte buffer and length 4, four
                // bytes are sent. length must not exceed buffer.length, because the resulting
                // index exception is not among those caught.
                byte[] pData = new byte[length];
                for (int i = 0; i < length; i++) {
                    pData[i] = buffer[(i + 0)];
                }
                outputStream.write(pData, 0, length);
                outputStream.flush();
                state.busy = false;
                result = length;
            } else {
                result = -1;
            }

        } catch (IOException e) {
            state.busy = false;
            String message = "WriteData --> error " + e.getMessage();
            result = -1;
        } catch (InterruptedException e) {
            state.busy = false;
            String message = "WriteData --> time sleep error " + e.getMessage();
            result = -1;
        }
        return result;
    }


    public final int read(byte[] buffer) {
        // Asks for up to 255 bytes, so buffer must hold at least 255 bytes. Like write, it reads
        // even while state.blocked is set.
        int result = readData(buffer, 255, true);
        return result;

    }

    public final int readBytes(byte[] buffer, int length) {
        int result = readData(buffer, length, false);
        return result;

    }

    /**
     * Uses the same blocked wait as writeData, skipped when flag is true. It returns the stream's
     * count, which may be less than length, or -1 at end of stream, while still blocked, on an
     * IOException or on an interrupt.
     */
    private int readData(byte[] buffer, int length, boolean flag) {
        int result = 0;
        try {
            int i = 3;
            while (!flag && (state.blocked) && i > 0) {
                Thread.currentThread().sleep(1000L);
                i--;
            }
            if (!state.blocked || flag) {
                state.busy = true;
                result = inputStream.read(buffer, 0, length);
                if (buffer[0] == 22) {
                    buffer[0] = 0;
                }
                state.busy = false;
            } else {
                result = -1;
            }
        } catch (IOException e) {
            state.busy = false;
            String message = "ReadData --> error " + e.getMessage();
            result = -1;
        } catch (InterruptedException e) {
            String message = "ReadData --> time sleep error " + e.getMessage();
            state.busy = false;
            result = -1;
        }
        return result;
    }

    // Sends a check request and expects the printer to echo back the 16-byte answer
    private boolean verifyConnection() {
        // CheckPrinter fills the 19-byte request and the 16-byte expected answer, and the reply
        // lands in a third array for comparison.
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
            // Any positive count starts the comparison. A short reply leaves the rest of the array
            // zero, and those bytes are compared as well.
            if (this.readData(arrayOfByte2, 16, false) > 0) {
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

    // printerQuery is "host,port"
    public final boolean connect(String printerQuery) {
        // For "h,9100", host is "h" and port is 9100. A query with no comma, or a non-numeric
        // port, throws an exception that connect does not catch.
        host = printerQuery.split(",")[0];
        port = Integer.parseInt(printerQuery.split(",")[1]);
        this.connected = false;
        // An empty host or a port of zero or less skips the attempt, and connect returns false.
        if ((host.length() > 0) && (port > 0)) {
            try {
                // The Socket constructor connects immediately. An unknown host or a refused
                // connection returns false before any check is sent.
                socket = new Socket(host, port);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return this.connected;
            } catch (IOException e) {
                e.printStackTrace();
                return this.connected;
            }
            try {
                // An interrupt during the 100 ms pause is only printed, and the check still runs.
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.connected = verifyConnection();
        }
        return this.connected;
    }

    /**
     * Closes input, then output, then the socket, nulling each one so a repeated close skips it.
     * On an IOException it returns false at once, without closing the remaining resources.
     * Otherwise it waits 500 ms and returns true. connected is not reset here, so isConnected
     * keeps the last connect result.
     */
    public final boolean close() {
        boolean flag = false;
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
            return flag;
        }
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        flag = true;
        return flag;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final String getDeviceName() {
        return address;
    }
}
