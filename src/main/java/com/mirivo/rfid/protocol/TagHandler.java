/*
 * Base for the handlers built by RfidReader.createHandler, which fills the public fields from a
 * notification payload and then calls prepare. finish runs the subclass's poll loop, which in each
 * subclass here returns only after a ProtocolException, and then stops the reader's inventory.
 */
package com.mirivo.rfid.protocol;

import java.io.IOException;

public abstract class TagHandler {
    public int blockCount;
    public int blockSize;
    public byte[] data;
    public byte extraByte;
    public byte flagByte;
    public short infoByte;
    public short infoWord;
    public int maxSize;
    public int mode;
    protected RfidReader reader;
    public int type;

    protected abstract boolean poll() throws IOException;

    protected abstract boolean prepare() throws IOException;

    public TagHandler(RfidReader reader) {
        this.reader = reader;
    }

    public final void finish() throws IOException {
        poll();
        this.reader.stopInventory();
    }
}
