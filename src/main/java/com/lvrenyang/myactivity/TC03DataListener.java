/*
 * Receives raw reads from the printer link. It copies the first len bytes into a new array, sends
 * the copy to TC03Activity.printerHandler as message 100303 when that handler exists, and logs the
 * same bytes as hex under TC03Activity.TAG.
 */
package com.lvrenyang.myactivity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lvrenyang.listener.ReadListener;
import com.lvrenyang.util.ByteUtils;

final class TC03DataListener implements ReadListener {

	final TC03Activity activity;
	
	TC03DataListener(TC03Activity av) {
		this.activity = av;
	}

	public final void onData(byte[] data, int len) {
		if (TC03Activity.printerHandler!=null)
		{
			Message msg = TC03Activity.printerHandler.obtainMessage(100303);
			Bundle data2 = new Bundle();
			// The copy is sized exactly len, so the message carries only the bytes that were read
			// and has its own array.
			byte [] dst = new byte[len];
			ByteUtils.copyBytes(data, 0, dst, 0, len);
			data2.putByteArray("bytespara1", dst);
			data2.putInt("intpara1", 0);
			data2.putInt("intpara2", dst.length);
			msg.setData(data2);
			TC03Activity.printerHandler.sendMessage(msg);
		}
		
		// Logged even when no handler is set, so reads still show up in the log.
		String string = ByteUtils.encodeHex(data, 0, len).toString();
		string += "\r\n"; 
		Log.i(TC03Activity.TAG, string);
	}
}
