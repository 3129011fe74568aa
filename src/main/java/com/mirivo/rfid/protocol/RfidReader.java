/*
 * Frames commands to an RFID reader over a byte stream. Every packet is a 4-byte header (type,
 * command or status, 16-bit big-endian payload length) followed by the payload. Incoming bytes
 * collect in buffer through onData on the read thread. Packets whose first byte has the high bit
 * set are dispatched at once as tag notifications on new threads, and other packets stay buffered
 * until readPacket takes them after the synchronized transceive writes a request. createHandler
 * turns a notification's type and payload into a prepared TagHandler.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RfidReader extends StreamConnection {
    /**
     * The address starts at -1 and nothing here changes it, so configure sends 0xFF 0xFF as its
     * first two bytes.
     */
    private int address = -1;
    /**
     * The 260 bytes hold one packet of at most 256 payload bytes; a packet is recognised only once
     * all of it fits here.
     */
    private byte[] buffer = new byte[260];
    private int bufferLength;
    TagListener listener;

    public RfidReader(InputStream in, OutputStream out, byte b) {
        this(in, out);
    }

    private RfidReader(InputStream in, OutputStream out) {
        super(in, out);
    }

    /**
     * Returns null when the payload is too short for its type, when the type is 2 or unknown, or
     * when prepare returns false or throws an IOException.
     */
    TagHandler createHandler(int card, byte[] data) {
        TagHandler handler = null;
        boolean result = false;
        try {
            if (card == 1) {
                if (data == null || data.length < 3) {
                    return null;
                }
                handler = new CardHandler(this);
                handler.type = card;
                // Type 1 payload: bytes 0 and 1 are infoWord big-endian, byte 2 is infoByte, and
                // the rest is card data; for example 0x44 0x03 0x20 gives infoWord 17411 and
                // infoByte 32, which CardHandler maps to mode 9.
                handler.infoWord = (short) (((data[0] & 255) << 8) | (data[1] & 255));
                handler.infoByte = (short) (data[2] & 255);
                handler.data = new byte[data.length - 3];
                System.arraycopy(data, 3, handler.data, 0, handler.data.length);
                result = handler.prepare();
            } else if (card != 2) {
                if (card == 3) {
                    if (data == null || data.length < 2) {
                        return null;
                    }
                    handler = new TagInfoHandler(this);
                    handler.type = card;
                    handler.mode = 8;
                    // Type 3 skips byte 0, takes byte 1 as extraByte and keeps the rest as tag
                    // data.
                    handler.extraByte = data[1];
                    handler.data = new byte[data.length - 2];
                    System.arraycopy(data, 2, handler.data, 0, handler.data.length);
                    result = handler.prepare();
                } else if (card == 4) {
                    if (data == null || data.length < 10) {
                        return null;
                    }
                    handler = new PollingHandler(this);
                    handler.type = card;
                    handler.mode = 11;
                    // Type 4 takes exactly the 8 bytes at offsets 2 to 9 and ignores anything
                    // after them; type 5 below takes the first 8 bytes.
                    handler.data = new byte[8];
                    System.arraycopy(data, 2, handler.data, 0, handler.data.length);
                    result = handler.prepare();
                } else if (card == 5) {
                    if (data == null || data.length < 8) {
                        return null;
                    }
                    handler = new KeepAliveHandler(this);
                    handler.type = card;
                    handler.mode = 12;
                    handler.data = new byte[8];
                    System.arraycopy(data, 0, handler.data, 0, handler.data.length);
                    result = handler.prepare();
                }
            }
        } catch (IOException e) {
            result = false;
        }
        if (!result) {
            return null;
        }
        return handler;
    }

    static void setListenerOf(RfidReader ctrl, TagHandler handler) {
        // Called by PacketDispatcher. The listener is read once into a local, so the null check
        // and the call see the same object; with no listener the handler is dropped.
        TagListener listener = ctrl.listener;
        if (listener != null) {
            listener.onTag(handler);
        }
    }

    public final void configure() throws IOException {
        byte[] req = new byte[4];
        // The payload is the address high byte, then its low byte, then 0 and 0xC8, sent as
        // command 16 with packet type 0.
        req[0] = (byte) (this.address >> 8);
        req[1] = (byte) this.address;
        req[2] = 0;
        req[3] = -56;
        sendPacket(0, 16, req);
    }

    private byte[] sendCommand(int cmd) throws IOException {
        return sendPacket(0, cmd, new byte[0]);
    }

    public final void setListener(TagListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onData(byte[] data, int len) {
        synchronized (this.buffer) {
            // Bytes beyond the buffer's free space are dropped: with 250 bytes buffered and 20
            // arriving, only 10 are kept.
            int len2 = Math.min(len, this.buffer.length - this.bufferLength);
            System.arraycopy(data, 0, this.buffer, this.bufferLength, len2);
            this.bufferLength += len2;
            // Packets with the high bit set in the first byte are unsolicited notifications.
            while (packetLength() > 0 && (this.buffer[0] & 128) != 0) {
                // Java evaluates the arguments left to right, so the type byte is read before
                // extractPacket shifts the next packet down. Each notification gets its own
                // thread, so handlers can run at the same time and in any order.
                new Thread(new PacketDispatcher(this, this.buffer[1] & 255, extractPacket())).start();
            }
        }
    }

    private byte[] extractPacket() {
        byte[] data = null;
        int packetLength = packetLength();
        // packetLength is 0 when no whole packet is buffered, so this test fails and null is
        // returned.
        if (packetLength - 4 >= 0) {
            data = new byte[(packetLength - 4)];
            System.arraycopy(this.buffer, 4, data, 0, data.length);
            this.bufferLength -= packetLength;
            byte[] bArr = this.buffer;
            // The leftover bytes move to the front, so the next header always starts at index 0.
            System.arraycopy(bArr, packetLength, bArr, 0, this.bufferLength);
        }
        return data;
    }

    private int packetLength() {
        int result = 0;
        if (this.bufferLength >= 4) {
            // Header bytes 0x00 0x05 give a total of 9, and this returns 0 until all 9 bytes are
            // buffered.
            int length = (((this.buffer[2] & 255) << 8) | (this.buffer[3] & 255)) + 4;
            if (this.bufferLength >= length) {
                result = length;
            }
        }
        return result;
    }

    private byte[] readPacket() throws IOException {
        // Waits about one second for a whole packet, checking every 10 ms.
        long dl = System.currentTimeMillis() + 1000;
        // A non-null name means the read thread has failed, and its message is thrown instead of
        // waiting.
        while (getName() == null) {
            synchronized (this.buffer) {
                if (packetLength() > 0) {
                    byte status = this.buffer[1];
                    byte[] data = extractPacket();
                    if (status == 0) {
                        return data;
                    }
                    // The packet is consumed even on error. The signed status is negated: status 6
                    // gives -6, and 0x85 (-123) gives 123.
                    throw new ProtocolException(-status);
                }
            }
            if (dl < System.currentTimeMillis()) {
                throw new IOException("Read packet timeout");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
        throw new IOException(getName());
    }

    public final void startInventory() throws IOException {
        sendCommand(1);
    }

    public final void stopInventory() throws IOException {
        sendCommand(3);
    }

    /**
     * Synchronized on the reader, so only one request and its reply are in flight at a time;
     * transceive shares the same monitor and re-enters it.
     */
    private synchronized byte[] sendPacket(int type, int cmd, byte[] data) throws IOException {
        byte[] packet;
        packet = new byte[(data.length + 4)];
        packet[0] = (byte) type;
        packet[1] = (byte) cmd;
        packet[2] = (byte) (data.length >> 8);
        packet[3] = (byte) data.length;
        System.arraycopy(data, 0, packet, 4, data.length);
        return transceive(packet);
    }

    /**
     * Only the first length bytes of raw are sent, so callers can pass larger scratch arrays.
     * Requests always use command 2.
     */
    public final byte[] sendRequest(int type, byte[] raw, int length) throws IOException {
        byte[] req = new byte[length];
        System.arraycopy(raw, 0, req, 0, length);
        byte[] resp = sendPacket(type, 2, req);
        if (type != 4) {
            return resp;
        }
        if (resp.length < 9) {
            throw new ProtocolException(-6);
        }
        // For type 4 the first reply byte is dropped: a 12-byte reply returns 11 bytes.
        byte[] data = new byte[(resp.length - 1)];
        System.arraycopy(resp, 1, data, 0, data.length);
        return data;
    }

    private synchronized byte[] transceive(byte[] packet) throws IOException {
        write(packet, packet.length);
        return readPacket();
    }
}
