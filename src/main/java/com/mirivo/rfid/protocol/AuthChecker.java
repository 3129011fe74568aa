/*
 * Sends one fixed four-byte command through a CardHandler and treats the first reply byte as a
 * status, raising ProtocolException(-20) when it is nonzero.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;

public final class AuthChecker {
    final CardHandler handler;
    private int status;

    public AuthChecker(CardHandler handler) {
        this.handler = handler;
    }

    public final void verify() throws IOException {
        byte[] response = this.handler.exchange(new byte[]{90, 39, -31, 120});
        byte[] approot = new byte[response.length - 1];
        System.arraycopy(response, 1, approot, 0, approot.length);
        // The status is read unsigned, from 0 to 255, and stays in the field after the call.
        this.status = response[0] & 255;
        if (this.status != 0) {
            throw new ProtocolException(-20);
        }
    }
}
