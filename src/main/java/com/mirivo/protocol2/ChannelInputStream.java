/*
 * Reads one protocol channel as a byte stream by pulling blocks of up to 2044 bytes from the
 * adapter through request and handing them out from a local buffer. available refills the buffer
 * only after it has been drained, and read polls it every 10 ms until data arrives. A request
 * failure, or the exception created by close, is stored and rethrown by every later available
 * call, so reads fail too.
 */
package com.mirivo.protocol2;

import java.io.IOException;
import java.io.InputStream;

final class ChannelInputStream extends InputStream {

	final ProtocolChannel channel;
	private IOException error;
	private byte []buffer;
	private int readPos;
	private int bufferedCount;
		
	ChannelInputStream(ProtocolChannel channel){
		this.channel = channel;
		buffer = new byte[2044];
		readPos = 0;
		bufferedCount = 0;
	}

	@Override
	public final synchronized int available() throws IOException {
		if (error != null) {
			throw error;
		}

		if (bufferedCount == 0) {
			try {
				readPos = 0;
				
				// A cancelled channel reports zero bytes without contacting the device, so read
				// keeps polling until resume clears the flag.
				if (channel.cancelled) {
					bufferedCount = 0;
				} else {
					bufferedCount = channel.adapter.request(channel.channelId, buffer, buffer.length);
				}
			} catch (IOException e) {
				error = e;
				throw e;
			}
		}

		return bufferedCount;
	}

	@Override
	public final void close() {
		if (error == null) {
			error = new IOException("The stream is closed");
		}
	}

	@Override
	public final synchronized int read() throws IOException {
		byte [] buffer = new byte[1];
		read(buffer);
		return buffer[0] & 0xFF;
	}

	@Override
	public final synchronized int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public final synchronized int read(byte[] buffer, int offset, int length) throws IOException {
		while (available() == 0) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException ignore) {
			}
		}
		
		int min = Math.min(bufferedCount, length);
		System.arraycopy(this.buffer, readPos, buffer, offset, min);

		readPos += min;
		bufferedCount -= min;

		return min;
	}
}
