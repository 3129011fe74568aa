/*
 * Runs a looper thread that owns the handler for printer work and keeps the port worker singletons
 * in static fields. The constructor records the service handler and fetches each port instance;
 * start() launches this thread, waits until run() has built workHandler, then starts the port
 * threads. The post methods wrap their arguments in a Message for workHandler and drop it while
 * the handler or looper is null. shutdown() quits the port threads and this looper. All state is
 * static, so a later instance replaces what an earlier one set.
 */
package com.lvrenyang.myprinter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lvrenyang.bt.BtPairedThread;
import com.lvrenyang.bt.BtPortThread;
import com.lvrenyang.net.NetPortThread;
import com.lvrenyang.net.SerialPortThread;
import com.lvrenyang.rwusb.IoThread;
import com.lvrenyang.rwusb.PL2303Driver.TTYTermios;
import com.lvrenyang.rwusb.USBDriver.USBPort;
import com.lvrenyang.rwusb.UsbConnectionThread;
import com.lvrenyang.util.FileUtils;

public final class PrinterThread extends Thread {

	/** Connection progress for the main screen's status bar: arg1 0..100. */
	public static final int MSG_STATUS = 100301;

	public static UsbConnectionThread usbPortThread = null;
	public static NetPortThread netPortThread = null;
	public static SerialPortThread serialPortThread = null;
	public static BtPortThread btPortThread = null;
	public static IoThread ttyPortThread = null;
	public static BtPairedThread btPairedThread = null;

	public static Handler workHandler = null;
	/**
	 * Checked with workHandler by every post method; shutdown() clears it but leaves workHandler,
	 * so posts stop once it is null.
	 */
	private static Looper workLooper = null;
	public static Handler serviceHandler = null;
	/**
	 * Read and set under the PrinterThread.class lock in run() and start(); the constructor resets
	 * it so start() waits for this instance's run().
	 */
	private static boolean ready = false;
	static boolean connected = false;
	public static boolean busy=false;

	/**
	 * Must be followed by start(); only the serial, paired and tty instances are given the service
	 * handler.
	 */
	public PrinterThread(Handler raw) {
		ready = false;
		serviceHandler = raw;
		netPortThread = NetPortThread.getInstance();
		serialPortThread = SerialPortThread.getInstance(serviceHandler);
		btPortThread = BtPortThread.getInstance();
		btPairedThread = BtPairedThread.getInstance(serviceHandler);
		usbPortThread = UsbConnectionThread.getInstance();
		ttyPortThread = IoThread.getInstance(serviceHandler);
	}
	
	public static void shutdown() {

		// Ports stop in this order inside one try, so a step that throws skips every later step,
		// including the looper quit.
		try {
			BtPairedThread.quit();
			btPairedThread = null;
			BtPortThread.quit();
			btPortThread = null;
			SerialPortThread.quit();
			serialPortThread = null;
			NetPortThread.quit();
			netPortThread = null;
			IoThread.releaseInstance();
			ttyPortThread = null;
			UsbConnectionThread.releaseInstance();
			usbPortThread = null;
		if(workLooper!= null){
			workLooper.quit();
			workLooper = null;
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void postMessage(int id, Bundle bundle) {
		// Before run() has set both fields, or after shutdown(), the message is dropped without
		// notice.
		if (null != workHandler && null != workLooper) {
			Message msg = workHandler.obtainMessage(id);
			msg.setData(bundle);
			workHandler.sendMessage(msg);
		}
	}

	public static void postPortInfo(USBPort usbPort, TTYTermios ttyParams) {

		if (workHandler != null && workLooper != null) {
			// usb port settings changed
			Message msg = workHandler
					.obtainMessage(100028);
			Bundle data = new Bundle();
			data.putParcelable("parce1", usbPort);
			data.putParcelable("parce2", ttyParams);
			msg.setData(data);
			workHandler.sendMessage(msg);
		} else {
			// Unlike the other post methods, this one records the dropped request in a fallback
			// file.
			FileUtils.appendToFile("Handler or Looper is null pointer \r\n", FileUtils.FALLBACK_DUMP_PATH);
		}
	}

	public static void postText(String text) {
		if (null != workHandler && null != workLooper) {
			Message msg = workHandler
					.obtainMessage(100004);
			msg.obj = text;
			workHandler.sendMessage(msg);
		}
	}
	
	public static void postStatusText(String text, int jump) {
		if (null != workHandler && null != workLooper) {
			Message msg = workHandler
					.obtainMessage(100000);
			msg.arg1 = jump;
			msg.obj = text;
			workHandler.sendMessage(msg);
		}
	}

	public static void closeBtPort() {
		// Each close method catches its own exception, so closeDriverD() goes on to the next port
		// after a failure.
		try {
			BtPortThread.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeNetPort() {
		try {
			NetPortThread.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeUsbDriver() {
		try {
			UsbConnectionThread.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void closeDriverD() {
		// Serial, paired and tty ports are not closed here.
		closeBtPort();
		closeNetPort();
		closeUsbDriver();
	}

	public static boolean isConnected() {
		// Reports the stored flag rather than asking the ports; isAnyConnected() queries them.
		return connected;
	}
	
	public static boolean isAnyConnected() {
		return BtPortThread.isOpened() || NetPortThread.isOpened()  || UsbConnectionThread.isConnected() ;
	}

	@Override
	public final void run() {
		// The looper must exist before Looper.myLooper() can return it and before the handler is
		// built.
		Looper.prepare();
		synchronized (PrinterThread.class) {
			workLooper = Looper.myLooper();
			workHandler = new WorkHandler();
			// Set once workHandler exists; start() waits for it, so no request posted after the
			// service is created is dropped.
			ready = true;
			PrinterThread.class.notifyAll();
		}
		// Blocks here dispatching messages until shutdown() quits the looper.
		Looper.loop();
	}

	@Override
	public final void start() {
		super.start();
		synchronized (PrinterThread.class) {
			// The loop guards against spurious wakeups; an interrupt ends the wait early and the
			// ports start even if workHandler is still null.
			while (!ready) {
				try {
					PrinterThread.class.wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		netPortThread.start();
		serialPortThread.start();
		btPortThread.start();
		btPairedThread.start();
		usbPortThread.start();
		ttyPortThread.start();
	}
}
