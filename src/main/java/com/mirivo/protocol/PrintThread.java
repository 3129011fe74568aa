/*
 * Immutable pair of a success flag and an int; only com.mirivo.protocol code can build it.
 */
package com.mirivo.protocol;

/**
 * The reader status that readStatus returns: the ok flag of the reply and its 32-bit value.
 */
public final class PrintThread {
    public final boolean ok;
    public final int value;

    PrintThread(final boolean ok, final int value) {
        this.ok = ok;
        this.value = value;
    }
}
