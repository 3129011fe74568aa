/*
 * Exposes the adapter's raw receive buffer, which ReaderTask fills, as an InputStream with no
 * channel framing. A read polls every 10 ms until bytes arrive or the adapter records an I/O
 * error, then copies from the front of the buffer and consumes what it copied.
 */
package com.mirivo.protocol2;

import java.io.IOException;
import java.io.InputStream;

final class ProtocolInputStream extends InputStream {

	final ProtocolAdapter adapter;
				
	ProtocolInputStream(ProtocolAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final int available() throws IOException {
		if (adapter.ioError != null) {
			throw adapter.ioError;
		}
		
		return adapter.available();
	}

	@Override
	public final void close() throws IOException {
		adapter.input.close();
	}

	@Override
	public final int read() throws IOException {		
		byte [] buffer = new byte[1];
		read(buffer);
		// Never returns -1: end of input surfaces as the adapter's stored IOException.
		return buffer[0] & 0xFF;
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public final int read(byte[] buffer, int offset, int length) throws IOException {
		int available = 0;
		while ((available = available()) == 0) {
			if (adapter.ioError != null) {
				throw adapter.ioError;
			}
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		int read = Math.min(length, available);
		System.arraycopy(adapter.buffer, 0, buffer, offset, read);
		adapter.consume(read);
		return read;
	}

}
