/*
 * Declares one hook, encode, which subclasses implement; it may fail with IOException.
 */
package com.mirivo.printer.encoding;

import java.io.IOException;

/**
 * Turns a command into what goes to the printer, and returns the printer's answer to it.
 */
public abstract class AbstractEncoder {

	protected abstract byte[] encode(byte[] data) throws IOException;
}
