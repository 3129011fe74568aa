package com.lvrenyang.net;

import com.lvrenyang.buffer.RingBuffer;
import com.lvrenyang.listener.ReadListener;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One open stream link (a Bluetooth or TCP socket) of a port thread: writes go out on it, and the
 * port thread's loop reads what comes back into readBuffer and hands it to the listener.
 */
public final class StreamPort {

	private InputStream in = null;
	private OutputStream out = null;
	private Closeable link = null;
	private ReadListener listener = null;
	public final RingBuffer readBuffer = new RingBuffer();

	public synchronized void open(InputStream in, OutputStream out, Closeable link) {
		close();
		this.in = in;
		this.out = out;
		this.link = link;
		readBuffer.clear();
		notifyAll();
	}

	public synchronized boolean isOpened() {
		return out != null;
	}

	public synchronized void close() {
		try {
			if (link != null)
				link.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		in = null;
		out = null;
		link = null;
	}

	/** Bytes written, or 0 when nothing is open or the link breaks (which closes it). */
	public int write(byte[] buf, int offset, int length) {
		OutputStream o;
		synchronized (this) {
			o = out;
		}
		if (o == null)
			return 0;
		try {
			o.write(buf, offset, length);
			o.flush();
			return length;
		} catch (Exception e) {
			e.printStackTrace();
			close();
			return 0;
		}
	}

	/** Waits up to timeOut ms for length bytes; returns the count read. */
	public int read(byte[] buf, int length, int timeOut) {
		int i = 0;
		long t = System.currentTimeMillis();
		while (i < length && System.currentTimeMillis() - t < timeOut) {
			if (!readBuffer.isEmpty())
				buf[i++] = readBuffer.read();
			else
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					break;
				}
		}
		return i;
	}

	public synchronized void setListener(ReadListener listener) {
		this.listener = listener;
	}

	/** The port thread's loop: reads while a link is open, waits for one otherwise. */
	public void pump() throws InterruptedException {
		byte[] buf = new byte[256];
		while (true) {
			InputStream i;
			synchronized (this) {
				while (in == null)
					wait();
				i = in;
			}
			int n;
			try {
				n = i.read(buf);
			} catch (Exception e) {
				n = -1;
			}
			synchronized (this) {
				if (i != in)
					continue;
				if (n < 0) {
					close();
					continue;
				}
				readBuffer.write(buf, 0, n);
				if (listener != null && n > 0)
					listener.onData(buf, n);
			}
		}
	}
}
