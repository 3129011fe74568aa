/*
 * Carries the connection and command listener for the thread ReaderTask starts on each 0x82 event
 * frame; flag is always false.
 */
package com.mirivo.transport;

final class CommandDispatchTask implements Runnable
{
    final StreamConnection owner;

    private final CommandListener listener;

    private final boolean flag;

    CommandDispatchTask(StreamConnection owner, CommandListener listener)
    {
        this.owner = owner;
        this.listener = listener;
        this.flag = false;
    }

    @Override
    public final void run()
    {
    }
}
