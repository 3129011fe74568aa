/*
 * Wraps an input and output stream pair for request-and-reply exchanges. clear drops unread input
 * left before a command, sendBytes writes the command and flushes it, and receiveByte is then
 * called once per reply byte with a count that rises from 1 to fill buffer in order.
 */
package com.mirivo.protocol2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A printer link with a receive buffer: bytes go out on the output stream, and the answer is read
 * byte by byte into buffer.
 */
final class MenuItem2 {

	/**
	 * Holds at most 256 reply bytes; count 257 or count 0 throws ArrayIndexOutOfBoundsException.
	 */
	final byte[] buffer = new byte[256];

	private final InputStream input;
	private final OutputStream output;

	MenuItem2(InputStream input, OutputStream output) {
		this.input = input;
		this.output = output;
	}

	/** Drops the input that came before the next command. */
	final void clear() throws IOException {
		while (input.available() > 0) {
			input.read();
		}
	}

	final void sendBytes(byte[] data) throws IOException {
		output.write(data);
		// The flush sends a command held in a buffered stream at once instead of leaving it
		// waiting.
		output.flush();
	}

	/** Reads the next byte, the count-th of the answer, into buffer[count - 1]. */
	final void receiveByte(int count) throws IOException {
		int value = input.read();
		if (value < 0) {
			throw new IOException("The end of the stream is reached");
		}
		buffer[count - 1] = (byte) value;
	}
}
