/*
 * Handler for notification type 3. prepare either accepts data that ends in a set pattern or
 * queries the tag once through readInfo. poll repeats that query every half second until a
 * ProtocolException. readInfo sends two command bytes and the tag data, then decodes the optional
 * reply fields into extraByte, flagByte, blockCount and blockSize.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;

public final class TagInfoHandler extends TagHandler {
    public TagInfoHandler(RfidReader reader) {
        super(reader);
    }

    private void readInfo() throws IOException {
        byte[] raw = new byte[256];
        int pos = 0 + 1;
        raw[0] = 34;
        int pos2 = pos + 1;
        raw[pos] = 43;
        // data must be at most 254 bytes to fit after the two command bytes in raw.
        System.arraycopy(this.data, 0, raw, pos2, this.data.length);
        byte[] reply = this.reader.sendRequest(this.type, raw, this.data.length + 2);
        if (reply.length < 10) {
            throw new ProtocolException(-6);
        }
        int flags = reply[1] & 255;
        // Flags in reply byte 1 say which optional bytes follow the fixed 10: bit 0 adds one, bit
        // 1 adds one and bit 2 adds two. Flags 0x05 need 13 bytes, with extraByte at 10 and the
        // block bytes at 11 and 12.
        int needed = 10 + ((flags & 1) != 0 ? 1 : 0) + ((flags & 2) != 0 ? 1 : 0) + ((flags & 4) != 0 ? 2 : 0);
        if (reply.length < needed) {
            throw new ProtocolException(-6);
        }
        int offset;
        if ((flags & 1) != 0) {
            this.extraByte = reply[10];
            offset = 11;
        } else {
            this.extraByte = (byte) 0;
            offset = 10;
        }
        if ((flags & 2) != 0) {
            this.flagByte = reply[offset];
            offset++;
        } else {
            this.flagByte = (byte) 0;
        }
        if ((flags & 4) != 0) {
            // Both stored values are one more than the raw bytes, and only the low 5 bits of the
            // size byte count: 0x1F and 0x03 give 32 blocks of 4 bytes.
            this.blockCount = (reply[offset] & 255) + 1;
            this.blockSize = (reply[offset + 1] & 31) + 1;
            return;
        }
        // Without bit 2 the defaults are 4-byte blocks and a count of 0.
        this.blockSize = 4;
        this.blockCount = 0;
    }

    @Override
    public final boolean prepare() throws IOException {
        // Needs at least 3 bytes, a second-to-last byte of 22, and bits 2 to 6 of the
        // third-to-last byte equal to 8; a third-to-last byte of 0x20 gives (32 >> 2) & 31 = 8, so
        // the fields are zeroed without a query.
        if (this.data.length >= 3 && this.data[this.data.length - 2] == 22 && ((((this.data[this.data.length - 3] & 255) >> 2) & 31) == 8)) {
            this.flagByte = (byte) 0;
            this.extraByte = (byte) 0;
            this.blockCount = 0;
            this.blockSize = 0;
            return true;
        }
        try {
            readInfo();
            return true;
        } catch (ProtocolException e) {
            return false;
        }
    }

    @Override
    protected final boolean poll() throws IOException {
        while (true) {
            try {
                readInfo();
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } catch (ProtocolException ex) {
                return true;
            }
        }
    }
}
