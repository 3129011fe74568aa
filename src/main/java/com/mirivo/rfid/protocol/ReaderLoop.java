/*
 * Thread body started by StreamConnection's constructor: it runs the read loop until that loop
 * throws.
 */
package com.mirivo.rfid.protocol;

final class ReaderLoop implements Runnable {
    final StreamConnection connection;

    ReaderLoop(StreamConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            StreamConnection.readLoop(this.connection);
        } catch (Exception e) {
            if (this.connection.running) {
                e.printStackTrace();
                // A failure is recorded only while running is still true; RfidReader.readPacket
                // then throws this stored name as an IOException.
                this.connection.name = e.getMessage();
            }
        }
    }
}
