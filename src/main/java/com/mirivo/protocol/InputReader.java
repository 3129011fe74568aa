/*
 * Runs on the background thread started by DeviceConnection, moving everything read from its input
 * into pendingBytes. Each pass reads up to 1024 bytes, logs them, appends each byte in order and
 * sleeps 10 ms. The loop ends when readError is set. End of stream or a read failure is stored in
 * readError unless an error is already there, so close's message is kept; readByte then rethrows
 * whatever is stored.
 */
package com.mirivo.protocol;

import java.io.IOException;

final class InputReader implements Runnable {
    final DeviceConnection connection;

    InputReader(final DeviceConnection connection) {
        super();
        this.connection = connection;
    }

    public final void run() {
        final byte[] buffer = new byte[0x400];
        try {
            while (true) {
                if (this.connection.readError != null) {
                    return;
                }
                else {
                    // read blocks, so readError is only rechecked between reads; closing the input
                    // usually ends the block with an IOException, which is dropped here because
                    // close already set readError.
                    final int count = this.connection.input.read(buffer, 0, buffer.length);
                    if (count == -1) {
                        throw new IOException("The end of the stream is reached");
                    }
                    else {
                        if (count > 0) {
                            DeviceConnection.logTraffic("<EMSR> << ", buffer, count);
                        }

                        int i = 0;
                        while (i < count) {
                            this.connection.pendingBytes.add(Byte.valueOf(buffer[i]));
                            ++i;
                        }

                        try {
                            Thread.sleep(10L);
                        }
                        catch (InterruptedException ignored) {
                        }
                    }
                }

            }
        }
        catch (IOException error) {
            if (this.connection.readError == null) {
                this.connection.readError = error;
            }
        }
    }
}
