/*
 * Immutable holder of three strings; only code in com.mirivo.protocol can build one, because its
 * constructor is package-private.
 */
package com.mirivo.protocol;

/**
 * The device information that readDeviceInfo returns: name, version and serial number in hex.
 */
public final class PrintClickListener {
    public final String name;
    public final String version;
    public final String serial;

    PrintClickListener(final String name, final String version, final String serial) {
        this.name = name;
        this.version = version;
        this.serial = serial;
    }
}
