package com.lvrenyang.firstport;

import com.lvrenyang.bt.BtPortThread;

/**
 * Port type 1 of PrinterFacade: the Bluetooth port.
 */
public final class FirstPortConnection {

	public static int read(byte[] buffer, int numBytes, int timeOut) {
		return BtPortThread.read(buffer, numBytes, timeOut);
	}

	public static int write(byte[] buffer, int start, int numBytes) {
		return BtPortThread.write(buffer, start, numBytes);
	}

	public static void clearReadBuffer() {
		BtPortThread.clearReadBuffer();
	}

	public static boolean isBufferEmpty() {
		return BtPortThread.isBufferEmpty();
	}

	public static byte readByte() {
		return BtPortThread.readByte();
	}

	public static boolean isConnected() {
		return BtPortThread.isOpened();
	}
}
