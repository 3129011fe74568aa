/*
 * Carries the connection, status listener and acknowledged flag, taken from bit value 2 of the
 * frame's first byte, for a thread that ReaderTask starts.
 */
package com.mirivo.transport;

final class StatusDispatchTask implements Runnable
{
    final StreamConnection owner;

    private final StatusListener listener;

    private final boolean acknowledged;

    StatusDispatchTask(StreamConnection owner, StatusListener listener, boolean acknowledged)
    {
        this.owner = owner;
        this.listener = listener;
        this.acknowledged = acknowledged;
    }

    @Override
    public final void run()
    {
    }
}
