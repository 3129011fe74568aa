package com.lvrenyang.bt;

import android.os.Handler;
import android.os.Looper;

/**
 * Singleton looper thread that the worker starts beside the Bluetooth port. Nothing posts work to
 * it yet; it holds the service handler and quits with the others.
 */
public class BtPairedThread extends Thread {

	private static volatile BtPairedThread instance = null;
	private static Looper looper = null;
	static Handler handler = null;

	private BtPairedThread(Handler h) {
		handler = h;
		setDaemon(true);
	}

	public static synchronized BtPairedThread getInstance(Handler h) {
		if (instance == null)
			instance = new BtPairedThread(h);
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
		synchronized (BtPairedThread.class) {
			looper = Looper.myLooper();
		}
		Looper.loop();
	}
}
