/*
 * Carries the connection, data listener, event code and copied payload for the thread ReaderTask
 * starts on each type 0x00 event that has a payload.
 */
package com.mirivo.transport;

final class DataDispatchTask implements Runnable
{
    final StreamConnection owner;

    private final DataListener listener;

    private final int code;

    private final byte[] data;

    DataDispatchTask(StreamConnection owner, DataListener listener, int code, byte[] data)
    {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
        this.data = data;
    }

    @Override
    public final void run()
    {
    }
}
