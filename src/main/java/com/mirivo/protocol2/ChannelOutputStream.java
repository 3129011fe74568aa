/*
 * Sends bytes written to one protocol channel through the adapter's writeData, which splits them
 * into packets and waits for each reply. The first IOException, or the one created by close, is
 * kept and thrown on every later write.
 */
package com.mirivo.protocol2;

import java.io.IOException;
import java.io.OutputStream;

final class ChannelOutputStream extends OutputStream {

	private IOException error;
	final ProtocolChannel channel;
	
	ChannelOutputStream(ProtocolChannel channel){
		this.channel = channel;		
	}

	@Override
	public final void close() {
		if (error == null) {
			error = new IOException("The stream is closed");
		}
	}

	@Override
	public final void write(int value) throws IOException {
		write(new byte[] { (byte) value });
	}

	@Override
	public final void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}

	@Override
	public final void write(byte[] buffer, int offset, int length) throws IOException {
		if (error != null) {
			throw error;
		}

		try {			
			channel.adapter.writeData(channel.channelId, buffer, offset, length);
		} catch (IOException e) {
			error = e;
			throw e;
		}
	}
}
