package com.lvrenyang.buffer;

/**
 * Byte FIFO between a port's reading thread and the readers of the received bytes. It grows when
 * full, so nothing received is lost.
 */
public class RingBuffer {

	private byte[] data = new byte[1024];
	private int head = 0;
	private int count = 0;

	public synchronized boolean isEmpty() {
		return count == 0;
	}

	/** The oldest byte; 0 when empty. */
	public synchronized byte read() {
		if (count == 0)
			return 0;
		byte b = data[head];
		head = (head + 1) % data.length;
		count--;
		return b;
	}

	public synchronized void write(byte[] buf, int offset, int length) {
		if (count + length > data.length) {
			byte[] bigger = new byte[Math.max(data.length * 2, count + length)];
			for (int i = 0; i < count; i++)
				bigger[i] = data[(head + i) % data.length];
			data = bigger;
			head = 0;
		}
		for (int i = 0; i < length; i++)
			data[(head + count + i) % data.length] = buf[offset + i];
		count += length;
	}

	public synchronized void clear() {
		head = 0;
		count = 0;
	}
}
