package com.lvrenyang.rwusb;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the TTY thread's looper. On 1000 (IoThread.postIoMessage) it holds ioLock for one I/O
 * pass, counting its rounds, until waitIoFinished sets ioFinished.
 */
final class IoHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1000)
			return;
		IoThread.ioLock.lock();
		try {
			IoThread.ioCount = 0;
			IoThread.timeoutCount = 0;
			while (!IoThread.ioFinished) {
				IoThread.ioCount++;
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					IoThread.timeoutCount++;
					break;
				}
			}
		} finally {
			IoThread.ioLock.unlock();
		}
	}
}
