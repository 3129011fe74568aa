/*
 * Runs on the thread ProtocolAdapter starts, reading up to 2048 bytes at a time from the adapter's
 * input and appending them to the shared 4096-byte buffer under that buffer's lock. When the
 * buffer is full, it sleeps 10 ms and retries until consumers free space, and it also sleeps 10 ms
 * between reads. It stops once ioError is set, and records end of stream or a read failure as
 * ioError unless one is already stored.
 */
package com.mirivo.protocol2;

import java.io.IOException;

final class ReaderTask implements Runnable {
	
	final ProtocolAdapter adapter;

	ReaderTask(ProtocolAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		byte temp[] = new byte[2048];

		try {
			while (adapter.ioError == null) {
				int rlen = adapter.input.read(temp, 0, temp.length);
				if(rlen < 0) {
					throw new IOException("The end of the stream is reached");
				} else if (rlen > temp.length) {
					throw new IOException("Invalid stream result " + rlen);
				} else if (rlen > 0) {
					ProtocolAdapter.logPacket("<< ", temp, rlen);
				}

				for (int off = 0; ; ) {
				synchronized (adapter.buffer) {
					// Bytes beyond the free space are kept for a later pass.
					int w = Math.min(adapter.buffer.length - adapter.bufferLength, rlen - off);
					System.arraycopy(temp, off, adapter.buffer, adapter.bufferLength, w);
					off += w;

					adapter.bufferLength += w;															
				}
				
				if (off >= rlen || adapter.ioError != null) {
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException ignore) {
					
				}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException ignore) {
					
				}
			}
		} catch (IOException e) {
			if(ProtocolAdapter.debug) {
				e.printStackTrace();
			}
			
			if (adapter.ioError == null) {
				adapter.ioError = e;
			}				
		}
	}
}
