package com.br.norrimex.a7printertest;

import android.os.Handler;
import android.os.Message;

/** The timer's messages: 0 when printing starts, 1 two seconds later, which frees the print button. */
final class DelayHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			BoletoActivity.printButton.setEnabled(true);
		}
	}
}
