package com.br.norrimex.a7printertest;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Shows what PrintThread reports (msg.obj) on BoletoActivity. */
final class MenuItem2 extends Handler {
	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(BoletoActivity.printButton.getContext(), String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
	}
}
