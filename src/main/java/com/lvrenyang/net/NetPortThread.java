package com.lvrenyang.net;

import com.lvrenyang.listener.ReadListener;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Singleton thread for the network printer port: a TCP socket to the printer's IP and port. The
 * thread reads what the printer sends back.
 */
public class NetPortThread extends Thread {

	private static volatile NetPortThread instance = null;
	static final StreamPort port = new StreamPort();

	private NetPortThread() {
		setDaemon(true);
	}

	public static synchronized NetPortThread getInstance() {
		if (instance == null)
			instance = new NetPortThread();
		return instance;
	}

	/** Connects to the printer at ip:tcpPort; true once the socket is open. */
	public static boolean open(String ip, int tcpPort) {
		close();
		try {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(ip, tcpPort), 5000);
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
