/*
 * Runs on its own thread, reading the connection's input into a local buffer and splitting it into
 * frames whose 4-byte header ends in a big-endian payload length. Frames with bit value 4 set in
 * the first byte are events handed to the data, status or command listener, each on a new thread;
 * other frames are copied whole into the connection's shared buffer. Reading stops once ioError is
 * set, and the close listener is notified on exit.
 */
package com.mirivo.transport;

import java.io.IOException;

final class ReaderTask implements Runnable
{
    private static final int BUFFER_SIZE = 2048;

    final StreamConnection owner;

    ReaderTask(StreamConnection owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            int bufferPos = 0;
            while (owner.ioError == null) {
                // Reads only into the free tail, so a partial frame left over from earlier reads
                // is completed in place.
                int bufferCount = owner.input.read(buffer, bufferPos, buffer.length - bufferPos);
                if (bufferCount == -1) {
                    // End of stream is turned into an error so that it is recorded and ends the
                    // loop.
                    throw new IOException("The end of the stream is reached");
                }

                if ((bufferCount > 0) && StreamConnection.debugEnabled) {
                    String message = "<UniversalReader> << " + StreamConnection.toHex(buffer, bufferPos, bufferCount) +
                                     "(" + bufferCount + ")";
                    if (StreamConnection.debugEnabled)
                        System.out.println(message);
                }

                bufferPos += bufferCount;
                while (bufferPos >= 4) {
                    // Get packet length
                    int packetLen = (((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF)) + 4;
                    // A frame larger than either buffer could never be held whole, so reading
                    // stops.
                    if (packetLen > buffer.length || packetLen > owner.buffer.length) {
                        throw new IOException("Invalid packet length " + packetLen);
                    }
                    if (bufferPos < packetLen)
                        break;

                    // Dispatch event frames and copy data frames to the connection buffer
                    if ((buffer[0] & 4) != 0) {
                        int priority = buffer[0] & 0xFF;
                        int eventType = buffer[1] & 0xFF;

                        // Dispatch event to listener
                        switch (eventType) {
                            case 0x00: {
                                if (packetLen > 4) {
                                    int code = buffer[4] & 0xFF;
                                    // Byte 4 is the code and the rest is data, e.g. packetLen 10
                                    // copies 5 bytes from offset 5.
                                    byte[] eventData = new byte[packetLen - 4 - 1];
                                    System.arraycopy(buffer, 5, eventData, 0, eventData.length);

                                    DataListener listener = owner.dataListener;
                                    if (listener != null) {
                                        new Thread(new DataDispatchTask(owner, listener, code, eventData)).start();
                                    }
                                } else {
                                    // An event with no payload is a status event whose flag is bit
                                    // value 2 of the first byte.
                                    boolean flag = (priority & 2) != 0;
                                    StatusListener listener = owner.statusListener;
                                    if (listener != null) {
                                        new Thread(new StatusDispatchTask(owner, listener, flag)).start();
                                    }
                                }
                            }
                                break;
                            // Event types other than 0x00 and 0x82 are dropped.
                            case 0x82:
                                CommandListener listener = owner.commandListener;
                                if (listener != null) {
                                    new Thread(new CommandDispatchTask(owner, listener)).start();
                                }
                                break;
                        }
                    } else {
                        synchronized (owner.buffer) {
                            // Start over when the frame does not fit in the remaining space
                            if (owner.bufferPos + packetLen > owner.buffer.length) {
                                // Data frames, header included, are written under the array's
                                // lock; e.g. pos 16300 and length 200 exceed 16384, so writing
                                // restarts at 0 and pos becomes 200.
                                owner.bufferPos = 0;
                            }

                            System.arraycopy(buffer, 0, owner.buffer, owner.bufferPos, packetLen);
                            owner.bufferPos += packetLen;
                        }
                    }
                    // Remove frame from buffer
                    bufferPos -= packetLen;
                    // e.g. 300 bytes held and a 262-byte frame leave 38 bytes, which are moved to
                    // the front.
                    System.arraycopy(buffer, packetLen, buffer, 0, bufferPos);
                }

                // Wait 10 milliseconds
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Ignore
                }
            }
        } catch (IOException e) {
            // Only the first error is kept.
            if (owner.ioError == null) {
                owner.ioError = e;
            }
        } finally {
            owner.notifyClosed();
        }
    }
}
