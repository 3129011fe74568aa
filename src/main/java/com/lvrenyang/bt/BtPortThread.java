package com.lvrenyang.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.lvrenyang.listener.ReadListener;
import com.lvrenyang.net.StreamPort;

import java.util.UUID;

/**
 * Singleton thread for the Bluetooth printer port: an SPP (RFCOMM) socket to the printer's MAC.
 * The thread reads what the printer sends back.
 */
public class BtPortThread extends Thread {

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static volatile BtPortThread instance = null;
	static final StreamPort port = new StreamPort();

	private BtPortThread() {
		setDaemon(true);
	}

	public static synchronized BtPortThread getInstance() {
		if (instance == null)
			instance = new BtPortThread();
		return instance;
	}

	/** Connects to the printer at this MAC; true once the socket is open. */
	public static boolean open(String mac) {
		close();
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			adapter.cancelDiscovery();
			BluetoothSocket socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
			socket.connect();
			port.open(socket.getInputStream(), socket.getOutputStream(), socket);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isOpened() {
		return port.isOpened();
	}

	public static void close() {
		port.close();
	}

	public static int write(byte[] buf, int offset, int length) {
		return port.write(buf, offset, length);
	}

	public static int read(byte[] buf, int length, int timeOut) {
		return port.read(buf, length, timeOut);
	}

	public static void clearReadBuffer() {
		port.readBuffer.clear();
	}

	public static boolean isBufferEmpty() {
		return port.readBuffer.isEmpty();
	}

	public static byte readByte() {
		return port.readBuffer.read();
	}

	public static void setListener(ReadListener listener) {
		port.setListener(listener);
	}

	public static synchronized void quit() {
		if (instance != null) {
			instance.interrupt();
			instance = null;
		}
	}

	@Override
	public void run() {
		try {
			port.pump();
		} catch (InterruptedException e) {
		}
	}
}
