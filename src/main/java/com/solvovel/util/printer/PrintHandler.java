/*
 * Handles any message by passing PrintManager.document to PrintManager.receiptPrinter.print,
 * ignoring the message's contents.
 */
package com.solvovel.util.printer;

import android.os.Handler;
import android.os.Message;

final class PrintHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		PrintManager.receiptPrinter.print(PrintManager.document);
	}

}
