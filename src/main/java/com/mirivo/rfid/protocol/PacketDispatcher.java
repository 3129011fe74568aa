/*
 * Runs on its own thread for each unsolicited packet. It asks the reader to build a handler for
 * the packet's type and passes the handler to the listener; when no handler is built, it stops the
 * inventory and swallows any failure to do so.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;

final class PacketDispatcher implements Runnable {
    private final byte[] payload;
    final RfidReader reader;
    private final int type;

    PacketDispatcher(RfidReader reader, int type, byte[] payload) {
        this.reader = reader;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        TagHandler handler = this.reader.createHandler(this.type, this.payload);
        if (handler != null) {
            RfidReader.setListenerOf(this.reader, handler);
            return;
        }
        try {
            this.reader.stopInventory();
        } catch (IOException e) {
        }
    }
}
