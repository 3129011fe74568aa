/*
 * Talks to a device over an input/output stream pair using a framed request/response protocol.
 * Each public command builds a payload (a command byte plus data) and passes it to sendPacket,
 * which frames it as type, zero status and a 16-bit big-endian length. exchange then writes the
 * frame and reads back a response frame byte by byte. The constructor starts an InputReader thread
 * that fills the shared pendingBytes list, and readByte drains that list. readError is the shared
 * stop signal: the reader sets it on stream failure, close sets it, and readByte rethrows it.
 * Public commands, close and writeRaw are synchronized on the instance, so their exchanges do not
 * interleave.
 */
package com.mirivo.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class DeviceConnection {
    private static boolean debug;

    static {
        DeviceConnection.debug = false;
    }

    private OutputStream output;
    InputStream input;
    /**
     * Bytes received by the reader thread, boxed as Byte and consumed from the front by readByte;
     * the list is synchronized because two threads touch it.
     */
    List pendingBytes;
    /**
     * Once non-null, the reader thread returns at its next check and readByte throws this instead
     * of waiting.
     */
    IOException readError;

    public DeviceConnection(final InputStream input, final OutputStream output) {
        super();
        if (input == null) {
            throw new NullPointerException("The in is null");
        }
        if (output == null) {
            throw new NullPointerException("The out is null");
        }
        this.input = input;
        this.output = output;
        this.pendingBytes = Collections.synchronizedList(new LinkedList());
        // The reader starts immediately, so bytes arriving before any command are queued and will
        // be read as the start of the next response.
        new Thread(new InputReader(this)).start();
    }

    static void logTraffic(final String prefix, final byte[] data, final int length) {
        if (DeviceConnection.debug) {
            final String line = prefix + DeviceConnection.formatHex(data, length) + "(" + length + ")";
            if (DeviceConnection.debug) {
                System.out.println(line);
            }
        }
    }

    public final synchronized void close() {
        // readError is set before the streams are closed so the reader stops, and any waiting
        // readByte reports this message rather than a timeout.
        this.readError = new IOException("The object is closed");
        try {
            if (this.input != null) {
                this.input.close();
            }
        } catch (IOException ignored) {
        }

        try {
            if (this.output != null) {
                this.output.close();
            }
        } catch (IOException ignored) {
        }
    }

    private static final String formatHex(final byte[] data, final int length) {
        final char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                'E', 'F'};
        // Three chars per byte (two hex digits and a space), so {0x1F, 0xA0} becomes "1F A0 " with
        // a trailing space.
        final char[] chars = new char[length * 3];
        int pos = 0;
        int i;
        for (i = 0; i < length; ++i) {
            int next = pos + 1;
            // The shift sign-extends negative bytes, but the mask keeps only the high nibble, so
            // (byte)0xA0 gives index 10, 'A'.
            chars[pos] = digits[data[i + 0] >> 4 & 15];
            pos = next + 1;
            chars[next] = digits[data[i + 0] >> 0 & 15];
            chars[pos] = 32;
            ++pos;
        }

        return new String(chars, 0, pos);
    }

    /**
     * Reads the 4-byte header and then exactly payloadLength more bytes, so a length of 0x01 0x02
     * reads 258 payload bytes; each byte has its own one-second timeout.
     */
    private byte[] exchange(final byte[] request) throws IOException {
        this.writeRaw(request, request.length);
        final ByteArrayOutputStream response = new ByteArrayOutputStream();
        response.write(this.readByte());
        response.write(this.readByte());
        int lengthHigh = this.readByte();
        response.write(lengthHigh);
        final int lengthLow = this.readByte();
        response.write(lengthLow);
        final int payloadLength = (lengthHigh << 8) + lengthLow;
        // lengthHigh is reused here as the payload byte counter.
        lengthHigh = 0;
        while (lengthHigh < payloadLength) {
            response.write(this.readByte());
            ++lengthHigh;
        }

        return response.toByteArray();
    }

    public static void enableDebug() {
        DeviceConnection.debug = true;
    }

    private int readByte() throws IOException {
        // The deadline covers only this one byte and restarts on every call.
        final long deadline = System.currentTimeMillis() + 1000;
        if (this.pendingBytes == null) {
            throw new IOException("The input stream is null");
        }

        // Polls every 10 ms; a recorded error is checked before the timeout, so after close the
        // caller sees the close message.
        while (this.pendingBytes.isEmpty()) {
            if (this.readError != null) {
                throw this.readError;
            }

            if (deadline < System.currentTimeMillis()) {
                throw new IOException("Timeout");
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }

        // Masking turns the signed byte into 0..255, e.g. (byte)0xF0 becomes 240.
        return ((Byte) this.pendingBytes.remove(0)).byteValue() & 255;
    }

    /**
     * Sends type 81, command 40 with the low 8 bits of param; the response must hold at least 6
     * bytes, and a non-zero first byte becomes the boolean.
     */
    public final synchronized PrintThread readStatus(final int param) throws IOException {
        final byte[] response = this.sendCommandWithData(81, 40, new byte[]{((byte) param)});
        // Bytes 2..5 hold a big-endian 32-bit value
        return new PrintThread(response[0] != 0,
                (((response[2] & 255) << 24) + ((response[3] & 255) << 16) + ((response[4] & 255) << 8)
                        + (response[5] & 255)));
    }

    public final synchronized void writeData(final byte[] data) throws IOException {
        // Sends data as the whole payload, with no command byte, and discards the response
        // payload.
        this.sendPacket(81, data);
    }

    public final synchronized byte[] readConfig() throws IOException {
        // Returns the response payload unparsed.
        return this.sendCommandWithData(81, 34, new byte[]{((byte) 135)});
    }

    public final synchronized void reset() throws IOException {
        this.sendCommandWithData(81, 1, new byte[]{((byte) 1)});
    }

    private byte[] sendCommand(final int type, final int command) throws IOException {
        return this.sendCommandWithData(type, command, new byte[0]);
    }

    private byte[] sendCommandWithData(final int type, final int command, final byte[] data) throws IOException {
        final ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(command);
        payload.write(data);
        return this.sendPacket(type, payload.toByteArray());
    }

    public final synchronized PrintClickListener readDeviceInfo() throws IOException {
        // The first 16 bytes, decoded with the platform charset and trimmed, give the name; bytes
        // 18 and 19 give "major.minor", e.g. 2 and 5 give "2.5"; a second exchange supplies the
        // hex text.
        final byte[] info = this.sendCommand(1, 1);
        final String name = new String(info, 0, 16).trim();
        return new PrintClickListener(name, (info[18] & 255) + "." + (info[19] & 255),
                DeviceConnection.toHexString(this.sendCommand(2, 12)));
    }

    // Packet: type, status, 16-bit big-endian length, payload
    private byte[] sendPacket(final int type, final byte[] payload) throws IOException {
        // write(int) keeps only the low 8 bits, so the length is written high byte then low byte;
        // a payload over 65535 bytes would have its length truncated.
        final ByteArrayOutputStream request = new ByteArrayOutputStream();
        request.write(type);
        request.write(0);
        request.write(payload.length >> 8);
        request.write(payload.length);
        request.write(payload);
        final byte[] response = this.exchange(request.toByteArray());
        // Any non-zero status byte aborts with a StatusException carrying that value, before the
        // payload is looked at.
        final int status = response[1] & 255;
        if (status != 0) {
            throw new StatusException(status + 0);
        }

        // The result is the response with its 4-byte header removed.
        final int length = ((response[2] & 255) << 8) + (response[3] & 255);
        if (length != response.length - 4) {
            throw new IOException("Invalid packet content");
        }

        final byte[] result = new byte[length];
        System.arraycopy(response, 4, result, 0, result.length);
        return result;
    }

    public final synchronized void selectMode() throws IOException {
        this.sendCommandWithData(81, 49, new byte[]{((byte) 2)});
    }

    private static final String toHexString(final byte[] data) {
        return DeviceConnection.formatHex(data, data.length);
    }

    /**
     * Logs only after the write and flush succeed, so a failed write is not traced.
     */
    private synchronized void writeRaw(final byte[] data, final int length) throws IOException {
        this.output.write(data, 0, length);
        this.output.flush();
        DeviceConnection.logTraffic("<EMSR> >> ", data, length);
    }
}
