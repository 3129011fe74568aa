/*
 * Thrown by sendPacket when a response's status byte is non-zero, keeping that status.
 */
package com.mirivo.protocol;

import java.io.IOException;

public final class StatusException extends IOException {
    private int status;

    public StatusException(final int status) {
        super("Unspecified status code " + status);
        this.status = status;
    }
}
