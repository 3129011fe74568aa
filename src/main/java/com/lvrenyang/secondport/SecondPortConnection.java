package com.lvrenyang.secondport;

import com.lvrenyang.net.NetPortThread;

/**
 * Port type 2 of PrinterFacade: the network port.
 */
public final class SecondPortConnection {

	public static int read(byte[] buffer, int numBytes, int timeOut) {
		return NetPortThread.read(buffer, numBytes, timeOut);
	}

	public static int write(byte[] buffer, int start, int numBytes) {
		return NetPortThread.write(buffer, start, numBytes);
	}

	public static void clearReadBuffer() {
		NetPortThread.clearReadBuffer();
	}

	public static boolean isBufferEmpty() {
		return NetPortThread.isBufferEmpty();
	}

	public static byte readByte() {
		return NetPortThread.readByte();
	}

	public static boolean isConnected() {
		return NetPortThread.isOpened();
	}
}
