/*
 * Receives bytes read from the printer link and forwards the first i of them to the static
 * CmdActivity handler as message 100303, where CmdHandler appends them as hex, then logs the same
 * bytes as hex.
 */
package com.lvrenyang.myactivity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lvrenyang.listener.ReadListener;
import com.lvrenyang.util.ByteUtils;

final class CmdDataListener
	implements ReadListener
{

	@Override
	public final void onData(byte abyte0[], int i)
	{
		// With no handler set, the bytes are only logged.
		if(null != CmdActivity.printerHandler)
		{
			Message msg = CmdActivity.printerHandler.obtainMessage(100303);
			Bundle bundle = new Bundle();
			// A fresh array of exactly i bytes means the message no longer depends on the caller's
			// buffer.
			byte abyte1[] = new byte[i];
			ByteUtils.copyBytes(abyte0, 0, abyte1, 0, i);
			bundle.putByteArray("bytespara1", abyte1);
			// Offset 0 and the full copy length are the keys CmdHandler reads back to pick the
			// slice.
			bundle.putInt("intpara1", 0);
			bundle.putInt("intpara2", abyte1.length);
			msg.setData(bundle);
			CmdActivity.printerHandler.sendMessage(msg);
		}	
		String s = (new StringBuilder(String.valueOf(ByteUtils.encodeHex(abyte0, 0, i).toString()))).append("\r\n").toString();
		Log.i(CmdActivity.TAG, s);
	}

	CmdDataListener(CmdActivity cmdactivity)
	{
		super();
		activity = cmdactivity;
	}

	final CmdActivity activity;
}
