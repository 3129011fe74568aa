/*
 * Handler for notification type 5. prepare fixes 4-byte blocks with a count of 0. poll sends a
 * one-byte command every half second until a ProtocolException ends it with true.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;

public final class KeepAliveHandler extends TagHandler {
    public KeepAliveHandler(RfidReader reader) {
        super(reader);
    }

    @Override
    public final boolean prepare() {
        this.blockSize = 4;
        this.blockCount = 0;
        return true;
    }

    @Override
    protected final boolean poll() throws IOException {
        while (true) {
            try {
                byte[] raw = new byte[32];
                raw[0] = 11;
                byte[] response = this.reader.sendRequest(this.type, raw, 1);
                // Any reply length other than 8 is raised as ProtocolException(-6), which the
                // catch below turns into the end of polling.
                if (response.length != 8) {
                    throw new ProtocolException(-6);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (ProtocolException ex) {
                return true;
            }
        }
    }
}
