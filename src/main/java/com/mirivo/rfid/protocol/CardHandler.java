/*
 * Drives one card type for RfidReader. prepare sorts the card into a mode and maxSize from
 * infoByte and infoWord. exchange wraps the first four command bytes in a frame that carries an
 * alternating sequence bit, and strips framing from the reply. poll resends the card data every
 * half second until the reader reports a ProtocolException. The sequence counter is shared state:
 * each successful exchange advances it and reset zeroes it.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;

public final class CardHandler extends TagHandler {
    private byte[] cache;
    private boolean needsReset;
    private byte sequence;

    public CardHandler(RfidReader reader) {
        super(reader);
        this.needsReset = true;
        this.sequence = (byte) 0;
        // cache keeps a copy of up to the first 10 bytes of the data last sent by poll.
        this.cache = new byte[10];
    }

    @Override
    public final boolean prepare() {
        // mode and maxSize are cleared first, so a card that matches no branch keeps mode 0; the
        // method returns true in every case.
        this.mode = 0;
        this.maxSize = 0;
        if ((this.infoByte == 36 || this.infoByte == 32) && this.infoWord == 17411) {
            this.mode = 9;
        } else if (this.infoByte == 0 && this.infoWord == 17408) {
            this.mode = 4;
        } else if (this.infoByte == 9 && (this.infoWord & 3840) == 1024) {
            this.mode = 1;
            this.maxSize = 320;
        } else if (this.infoByte == 8 && (this.infoWord & 3840) == 1024) {
            this.mode = 2;
            this.maxSize = 1024;
        } else if (this.infoByte == 24 && (this.infoWord & 3840) == 512) {
            this.mode = 3;
            this.maxSize = 4096;
        } else if (this.infoByte == 24 && (this.infoWord & 3840) == 512) {
            this.mode = 3;
            this.maxSize = 4096;
        } else if (this.infoByte == 40 || ((this.infoByte == 32 && this.infoWord == 1024) || ((this.infoByte == 32 && this.infoWord == 18432) || ((this.infoByte == 40 && this.infoWord == 1024) || (this.infoByte == 32 && this.infoWord == 2048))))) {
            this.mode = 13;
            this.maxSize = 0;
        } else if (((this.infoByte == 32 || this.infoByte == 16 || this.infoByte == 17 || this.infoByte == 8 || this.infoByte == 24) && (this.infoWord == 17408 || this.infoWord == 16896 || this.infoWord == 1024 || this.infoWord == 512)) || ((this.infoByte == 32 || this.infoByte == 16 || this.infoByte == 17 || this.infoByte == 8 || this.infoByte == 24) && (this.infoWord == 17408 || this.infoWord == 16896 || this.infoWord == 1024 || this.infoWord == 512))) {
            this.mode = 7;
            this.maxSize = 2048;
        } else if ((this.infoByte & 2) == 0 && (this.infoByte & 8) == 0 && (this.infoByte & 16) == 0 && (this.infoByte & 32) != 0) {
            this.mode = 6;
        }
        return true;
    }

    public final byte[] exchange(byte[] apdu) throws IOException {
        byte[] raw = new byte[280];
        int pos = 0 + 1;
        // The first byte holds the sequence's low bit with bit 1 set: sequence 0 gives 2 and
        // sequence 1 gives 3. apdu must hold at least four bytes, and only those four are sent,
        // making a 5-byte request.
        raw[0] = (byte) (this.sequence & 1 | 2);
        for (int i = 0; i < 4; i++) {
            raw[pos] = apdu[i];
            pos++;
        }
        byte[] reply = this.reader.sendRequest(this.type, raw, 5);
        // The counter moves only after sendRequest returns, so a failed send leaves it unchanged;
        // only its low bit is ever used, so wrapping past 127 does no harm.
        this.sequence = (byte) (this.sequence + 1);
        if (reply.length < 4) {
            throw new ProtocolException(-6);
        }
        // The first reply byte and the last two are dropped: a 6-byte reply yields its bytes 1 to
        // 3.
        byte[] result = new byte[reply.length - 3];
        System.arraycopy(reply, 1, result, 0, result.length);
        return result;
    }

    @Override
    protected final boolean poll() throws IOException {
        while (true) {
            try {
                // The array has at least 32 bytes, but only the command byte and the data,
                // data.length + 1 bytes, are sent.
                byte[] reqs = new byte[Math.max(32, this.data.length + 1)];
                reqs[0] = -109;
                System.arraycopy(this.data, 0, reqs, 1, this.data.length);
                this.reader.sendRequest(this.type, reqs, this.data.length + 1);
                this.needsReset = false;
                // The min keeps the copy inside the 10-byte cache when data is longer.
                System.arraycopy(this.data, 0, this.cache, 0, Math.min(this.data.length, this.cache.length));
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (ProtocolException ex) {
                // A ProtocolException is the only way out of the loop; other IOExceptions leave
                // poll, and interrupts are printed and then ignored.
                return true;
            }
        }
    }

    public final byte[] reset() throws IOException {
        // The counter is zeroed before sending, so the next exchange starts with first byte 2 even
        // if this reset fails.
        this.sequence = (byte) 0;
        byte[] raw = {-32, Byte.MIN_VALUE};
        try {
            return this.reader.sendRequest(this.type, raw, raw.length);
        } catch (ProtocolException ex) {
            // needsReset is set only for a ProtocolException, which is then rethrown to the
            // caller.
            this.needsReset = true;
            throw ex;
        }
    }
}
