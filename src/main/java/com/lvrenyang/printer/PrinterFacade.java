/*
 * Routes every read, write, buffer, status and connection call through one static port number to
 * one of three connection classes, so callers pick a transport by calling setPortType before doing
 * I/O. Every method synchronizes on the class, so calls from several threads run one at a time and
 * the port cannot change in the middle of a call. write appends a hex dump of the written range to
 * a dump file on every call; read does so only when bytes arrived.
 */
package com.lvrenyang.printer;

import com.lvrenyang.firstport.FirstPortConnection;
import com.lvrenyang.rwusb.UsbConnectionThread;
import com.lvrenyang.secondport.SecondPortConnection;
import com.lvrenyang.util.ByteUtils;
import com.lvrenyang.util.FileUtils;

/** Dispatches I/O to the connection selected by the port type (1, 2 or 3 = USB). */
public final class PrinterFacade
{
	/**
	 * Defaults to 2. Any value other than 1, 2 or 3 makes read and write return 0, isOpen return
	 * true, getStatus return 0 and isConnected return false.
	 */
	private static int portType = 2;
		
	public synchronized static int getPortType() {
		return portType;
	}
	
	/**
	 * Each backend read gets 1000 as its last argument, and numBytes is passed through unchanged.
	 */
	public synchronized static int read(byte[] buffer, int numBytes) {
		int cnt = 0;

		if (portType == 1) cnt = FirstPortConnection.read(buffer, numBytes, 1000);
		else if (portType == 2) cnt = SecondPortConnection.read(buffer, numBytes, 1000);
		else if (portType == 3) cnt = UsbConnectionThread.read(buffer, numBytes, 1000);
		
		if(cnt > 0)
		{
			// The dump covers numBytes bytes from index 0 even when cnt is smaller; for example,
			// cnt 3 with numBytes 16 logs all 16 bytes.
			FileUtils.appendText("READ:\r\n" + ByteUtils.bytesToHexRange(buffer, 0, numBytes) + "\r\n", FileUtils.FALLBACK_DUMP_PATH);
		}
		
		return cnt;
	}
	
	public synchronized static int write(byte[] buffer, int start, int numBytes) {
		int cnt = 0;

		if (portType == 1) cnt = FirstPortConnection.write(buffer, start, numBytes);
		else if (portType == 2) cnt = SecondPortConnection.write(buffer, start, numBytes);
		else if (portType == 3) cnt = UsbConnectionThread.write(buffer, start, numBytes);
		
		// Unlike read, the logging here does not depend on cnt, so a write on an unknown port
		// type, which returns 0, is still dumped.
		FileUtils.appendText("WRITE\r\n" + ByteUtils.bytesToHexRange(buffer, start, numBytes) + "\r\n" , FileUtils.FALLBACK_DUMP_PATH);
		
		return cnt;
	}
	
	public synchronized static void setPortType(int portType) {
		PrinterFacade.portType = portType;
	}
	
	/**
	 * Clears the read buffer of the selected backend and does nothing for an unknown port type.
	 */
	public synchronized static void close() {
		if (portType == 1) FirstPortConnection.clearReadBuffer();
		else if (portType == 2) SecondPortConnection.clearReadBuffer();
		else if (portType == 3) UsbConnectionThread.clearReadBuffer();
	}
	
	/**
	 * The result comes from the backend's isBufferEmpty.
	 */
	public synchronized static boolean isOpen() {
		if (portType == 1) return FirstPortConnection.isBufferEmpty();
		else if (portType == 2) return SecondPortConnection.isBufferEmpty();
		else if (portType == 3) return UsbConnectionThread.isBufferEmpty();
		else return true;
	}
	
	public synchronized static byte getStatus() {
		if (portType == 1) return FirstPortConnection.readByte();
		else if (portType == 2) return SecondPortConnection.readByte();
		else if (portType == 3) return UsbConnectionThread.readByte();
		else return 0;
	}
	
	public synchronized static boolean isConnected() {
		if (portType == 1) return FirstPortConnection.isConnected();
		else if (portType == 2) return SecondPortConnection.isConnected();
		else if (portType == 3) return UsbConnectionThread.isConnected();
		else return false;
	}
}
