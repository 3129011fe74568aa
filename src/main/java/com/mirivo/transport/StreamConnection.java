package com.mirivo.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An universal way for communication through a stream. Implementation supports dispatching incoming data , status and
 * command events.
 */
public final class StreamConnection
{
    // Flip flag for debugging
    static boolean debugEnabled = false;

    // Listeners for callbacks
    DataListener dataListener;
    CommandListener commandListener;
    StatusListener statusListener;
    private CloseListener closeListener;

    // Buffer and position for data frames
    byte[] buffer;
    /**
     * Next free offset in buffer; ReaderTask updates it while holding the lock on buffer.
     */
    int bufferPos;

    // Input stream
    InputStream input;

    // Output stream
    private OutputStream output;

    // IO Error on background job
    IOException ioError;

    /**
     * Creates connection for stream
     *
     * @param in an input stream where binary-encoded data can be read
     * @param out an output stream where binary-encoded data can be write
     */
    public StreamConnection(InputStream in, OutputStream out)
    {
        if (in == null)
            throw new NullPointerException("The in is null.");

        this.input = in;

        if (out == null)
            throw new NullPointerException("The out is null.");

        this.output = out;

        // ReaderTask rejects frames longer than this or than its own 2048-byte buffer.
        this.buffer = new byte[16384];

        // Reading begins right away, so frames that arrive before a listener is set are not
        // dispatched.
        Thread readerTask = new Thread(new ReaderTask(this));
        readerTask.start();
    }

    /**
     * Three characters per byte, e.g. {0x1F, 0xA0} gives "1F A0 " with a trailing space.
     */
    static final String toHex(byte[] buffer, int offset, int size)
    {
        final char hex[] = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        char hexBuffer[] = new char[size * 3];
        int hexIndex = 0;
        for (int i = 0; i < size; i++) {
            hexBuffer[hexIndex++] = hex[(buffer[offset + i] >> 4) & 0xF];
            hexBuffer[hexIndex++] = hex[(buffer[offset + i] >> 0) & 0xF];
            hexBuffer[hexIndex++] = ' ';
        }
        return new String(hexBuffer, 0, hexIndex);
    }

    final void notifyClosed()
    {
        CloseListener listener = this.closeListener;
        if (listener != null) {
            // Runs on a new thread so the reader's finally block never waits on the listener.
            new Thread(new ClosedNotifyTask(this, listener)).start();
        }
    }
}
