/*
 * Receives the connection outcome from ConnectRunnable on the main thread, hides the progress bar
 * and hands the outcome back to the caller before closing the device list.
 */
package com.solvovel;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 连接结束后的出来，无论是结果是成功还是失败
 *
 */
final class ConnectResultHandler extends Handler {
	final Activity_DeviceList activity;
	ConnectResultHandler(Activity_DeviceList a){
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.GONE);
		Intent intent = new Intent();
		
		// A what of 0 yields "OK" and anything else "NO"; result code 3 carries this with the
		// selected address.
		intent.putExtra("is_connected", msg.what==0?"OK":"NO");
		intent.putExtra("BTAddress", Activity_DeviceList.selectedAddress);
		activity.setResult(3, intent);
		
		activity.finish();
	}
};
