/*
 * Carries the connection and close listener for the one-off thread that
 * StreamConnection.notifyClosed starts when reading stops.
 */
package com.mirivo.transport;

final class ClosedNotifyTask implements Runnable
{
    final StreamConnection owner;

    private final CloseListener listener;

    ClosedNotifyTask(StreamConnection owner, CloseListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
    }
}
