/*
 * Encodes the string resource plaintext_sample in UTF-8 or GBK and prefixes the matching printer
 * set-up bytes. The result is posted as request 100100, which WorkHandler writes whole. A
 * PlainTextActivityHandler is registered with WorkService from onCreate until onDestroy.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.R;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.util.ByteUtils;

import java.nio.charset.Charset;

/**
 * Prints the sample text in UTF-8 or in GBK, whichever button is tapped, after selecting that
 * encoding in the printer (FS &, ESC 9 n: 1 UTF-8, 0 GBK).
 */
public class PlainTextActivity extends Activity implements View.OnClickListener {

	private static Handler printerHandler = null;
	static String TAG = "PlainTextActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_plaintext);
		findViewById(ViewIds.radioButtonUTF8).setOnClickListener(this);
		findViewById(ViewIds.radioButtonGBK).setOnClickListener(this);

		printerHandler = new PlainTextActivityHandler(this);
		WorkService.addHandler(printerHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(printerHandler);
		printerHandler = null;
	}

	@Override
	public void onClick(View v) {
		// Both radio buttons share this listener, so any id other than the UTF-8 button selects
		// GBK.
		boolean utf8 = v.getId() == ViewIds.radioButtonUTF8;
		// The n byte of ESC 9 and the Java charset both come from the same flag, so the printer's
		// mode and the text's encoding always agree.
		byte[] bytes = ByteUtils.concatBytes(new byte[][] {
				{ 0x1B, 0x40, 0x1C, 0x26, 0x1B, 0x39, (byte) (utf8 ? 1 : 0) },
				getString(R.string.plaintext_sample).getBytes(Charset.forName(utf8 ? "UTF-8" : "GBK")) });
		// With no port connected only a toast appears; nothing is posted.
		if (PrinterThread.isAnyConnected()) {
			Bundle data = new Bundle();
			data.putByteArray("bytespara1", bytes);
			data.putInt("intpara1", 0);
			data.putInt("intpara2", bytes.length);
			PrinterThread.postMessage(100100, data);
		} else {
			Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
		}
	}
}
