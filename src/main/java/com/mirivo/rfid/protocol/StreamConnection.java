/*
 * Base for a duplex byte-stream link. The constructor checks both streams and starts a ReaderLoop
 * thread, which reads chunks of up to 2048 bytes and passes each one to the subclass's onData.
 * write serialises output, and both directions are logged as hex to standard output. close stops
 * the loop by clearing running and closing both streams. The name field holds the message of a
 * failed read thread.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamConnection {
    String name;
    InputStream input;
    private OutputStream output;
    boolean running;

    protected abstract void onData(byte[] data, int len);

    StreamConnection(InputStream in, OutputStream out) {
        if (in == null) {
            throw new IllegalArgumentException("The argument 'in' is null");
        } else if (out == null) {
            throw new IllegalArgumentException("The argument 'out' is null");
        } else {
            this.input = in;
            this.output = out;
            this.running = true;
            new Thread(new ReaderLoop(this)).start();
        }
    }

    static void readLoop(StreamConnection connection) throws IOException {
        byte[] recvBuffer = new byte[2048];
        while (connection.running) {
            // read blocks; -1 ends the loop with an IOException, and a zero-length read sleeps 10
            // ms before trying again.
            int len = connection.input.read(recvBuffer);
            if (len < 0) {
                throw new IOException("The end of the stream has been reached");
            } else if (len > 0) {
                logHex("<RFID> recv: ", recvBuffer, len);
                // The same recvBuffer is reused for the next read, so onData must copy any bytes
                // it keeps before it returns.
                connection.onData(recvBuffer, len);
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    protected final void write(byte[] data, int len) throws IOException {
        // Locking on the stream keeps concurrent writes from interleaving their bytes.
        synchronized (this.output) {
            this.output.write(data, 0, len);
            logHex("<RFID> send: ", data, len);
        }
    }

    public final String getName() {
        return this.name;
    }

    public final void close() {
        // running is cleared before the streams close, so the read failure that closing causes is
        // not recorded as name.
        this.running = false;
        try {
            this.input.close();
        } catch (IOException e) {
        }
        try {
            this.output.close();
        } catch (IOException e2) {
        }
    }

    private static final void logHex(String title, byte[] data, int len) {
        char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] text = new char[(len * 3)];
        int pos = 0;
        for (int i = 0; i < len; i++) {
            // Byte 0xA5 (-91): (-91 >> 4) & 15 is 10, giving 'A', and -91 & 15 is 5, so it prints
            // "A5 ".
            text[pos++] = chars[(data[i] >> 4) & 15];
            text[pos++] = chars[data[i] & 15];
            text[pos++] = ' ';
        }
        System.out.println(String.valueOf(title) + new String(text, 0, pos) + "(" + len + ")");
    }
}
