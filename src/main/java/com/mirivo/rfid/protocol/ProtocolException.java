/*
 * An IOException that carries only a numeric code, put into its message, so any code that catches
 * IOException also catches it.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;

/**
 * A refused or malformed RFID exchange: a negative code, such as -6 for a short reply, -20 for a
 * failed authentication, or the negated status byte of a reply.
 */
public class ProtocolException extends IOException {

    public ProtocolException(int code) {
        super("Protocol error " + code);
    }
}
