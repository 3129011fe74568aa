/*
 * Service-side handler that passes each message it receives to WorkService.broadcast, which copies
 * it to every client handler.
 */
package com.lvrenyang.myprinter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {

	WeakReference serviceRef;

	ServiceHandler(WorkService service) {
		this.serviceRef = new WeakReference(service);
	}

	@Override
	public final void handleMessage(Message msg) {
		WorkService.broadcast( msg);
	}
}
