/*
 * Handler for notification type 4. prepare sets 16-byte blocks. poll sends a six-byte command
 * every half second until a ProtocolException ends the loop with true.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;

public final class PollingHandler extends TagHandler {
    private byte flag = 1;

    public PollingHandler(RfidReader reader) {
        super(reader);
    }

    @Override
    public final boolean prepare() {
        this.blockSize = 16;
        return true;
    }

    @Override
    protected final boolean poll() throws IOException {
        while (true) {
            try {
                byte[] raw = new byte[6];
                raw[0] = 6;
                raw[2] = -1;
                raw[3] = -1;
                // Here type is 4, so sendRequest has already dropped the reply's first byte and
                // has rejected replies under 9 bytes with ProtocolException, which ends polling.
                byte[] response = this.reader.sendRequest(this.type, raw, raw.length);
                // The copied bytes are discarded; the copy fails if the reply is too short.
                System.arraycopy(response, 2, new byte[8], 0, 8);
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
