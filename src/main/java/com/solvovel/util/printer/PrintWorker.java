/*
 * Posts one empty message (what 0) to PrintManager's handler, which then prints on that handler's
 * thread.
 */
package com.solvovel.util.printer;

final class PrintWorker extends Thread {
	final PrintManager manager;

	PrintWorker(PrintManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		PrintManager.handler.sendEmptyMessage(0);
	}
}
