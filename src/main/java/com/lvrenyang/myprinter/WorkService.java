/*
 * Hosts the printer work as an unbound Android service: onCreate builds a ServiceHandler and
 * starts PrinterThread with it, and whatever reaches that handler is copied to every client
 * handler registered with addHandler. onStartCommand broadcasts a start notice; onDestroy closes
 * the Bluetooth, network and USB ports before shutting the thread down.
 */
package com.lvrenyang.myprinter;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class WorkService extends Service {

	public static PrinterThread workThread = null;
	private static Handler serviceHandler = null;
	/**
	 * Shared by all callers; the contains check keeps each handler at most once, and a handler
	 * stays until removeHandler is called.
	 */
	private static List clientHandlers = new ArrayList(5);
	
	public static String lastText = null;

	public static void addHandler(Handler handler) {
		if (!clientHandlers.contains(handler)) {
			clientHandlers.add(handler);
		}
	}

	public static void broadcast(Message message) {
		for (int i = 0; i < clientHandlers.size(); i++) {
			// Each client gets its own copy because a Message can be queued only once.
			Message msg = Message.obtain(message);
			Handler handler = (Handler) clientHandlers.get(i);
			handler.sendMessage(msg);
		}
	}

	public static void removeHandler(Handler handler) {
		if (clientHandlers.contains(handler)) {
			clientHandlers.remove(handler);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		serviceHandler = new ServiceHandler(this);
		workThread = new PrinterThread(serviceHandler);
		workThread.start();
	}

	@Override
	public void onDestroy() {
		PrinterThread.closeBtPort();
		PrinterThread.closeNetPort();
		PrinterThread.closeUsbDriver();
		
		PrinterThread.shutdown();
		workThread = null;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Message msg = Message.obtain();
		// service started notification
		msg.what = 100300;
		WorkService.broadcast(msg);
		// The system will not restart the service on its own after killing it.
		return Service.START_NOT_STICKY;
	}
}
