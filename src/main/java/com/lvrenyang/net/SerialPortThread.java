package com.lvrenyang.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Singleton looper thread that the worker starts for a serial port. Nothing posts work to
 * it yet; it holds the service handler and quits with the others.
 */
public class SerialPortThread extends Thread {

	private static volatile SerialPortThread instance = null;
	private static Looper looper = null;
	static Handler handler = null;

	private SerialPortThread(Handler h) {
		handler = h;
		setDaemon(true);
	}

	public static synchronized SerialPortThread getInstance(Handler h) {
		if (instance == null)
			instance = new SerialPortThread(h);
		return instance;
	}

	public static synchronized void quit() {
		if (looper != null) {
			looper.quit();
			looper = null;
		}
		instance = null;
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (SerialPortThread.class) {
			looper = Looper.myLooper();
		}
		Looper.loop();
	}
}
