/*
 * Runs on the handler's thread, so TC03DataListener can hand it bytes read elsewhere. Code 100303
 * carries a Bundle with the bytes under bytespara1 and their offset and length under intpara1 and
 * intpara2, while 100305 and 100313 carry a result in arg1.
 */
package com.lvrenyang.myactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.util.ByteUtils;

import java.lang.ref.WeakReference;

/**
 * TC03Activity的Handler内部类<br />
 * 把收到的数据以十六进制追加到日志框，并提示读写结果
 * 
 *
 */
final class TC03ActivityHandler extends Handler{
	WeakReference activityRef;

	TC03ActivityHandler(TC03Activity av) {
		activityRef = new WeakReference(av);
	}

	public final void handleMessage(Message msg) {
		TC03Activity av = (TC03Activity) activityRef.get();
		if (av == null)
			return;
		switch (msg.what) {
		case 100303: {
			String TAG = av.TAG;
			Bundle data = msg.getData();
			byte[] bytes = data.getByteArray("bytespara1");
			int offset = data.getInt("intpara1");
			int length = data.getInt("intpara2");
			// Only the bytes from offset to offset plus length are encoded. TC03DataListener
			// always sends offset 0 and the full length of its copy.
			String str = ByteUtils.encodeHex(bytes, offset, length).toString();
			str += "\r\n"; 
			av.logView.append(str);
			break;
		}
		case 100305:
		case 100313:
		{
			int ret = msg.arg1;          
			// arg1 of 1 means done; any other value shows the failure text.
			Toast.makeText(av, ret==1?PrintStatusStrings.doneText : PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			"Result: ".concat(String.valueOf(ret));
			break;
		}
		default:
			break;
		}
	}
}
