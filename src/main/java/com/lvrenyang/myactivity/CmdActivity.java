/*
 * Parses the typed hex text into bytes and posts them as request 100304, which WorkHandler writes
 * to the open port unchanged. A CmdDataListener, set on the Bluetooth, network and USB port
 * threads, receives what the printer sends back. A CmdHandler is added to WorkService in onCreate
 * and removed in onDestroy. The read listener is set and then nulled at the same two points.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lvrenyang.bt.BtPortThread;
import com.lvrenyang.listener.ReadListener;
import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.net.NetPortThread;
import com.lvrenyang.rwusb.UsbConnectionThread;
import com.lvrenyang.util.ByteUtils;

/**
 * Sends the typed hex bytes to the printer and shows, in hex, what the printer sends back.
 */
public class CmdActivity extends Activity implements View.OnClickListener {

	static Handler printerHandler = null;
	static String TAG = "CmdActivity";

	private EditText inputView;
	TextView outputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_cmd);
		inputView = (EditText) findViewById(ViewIds.editTextSend);
		outputView = (TextView) findViewById(ViewIds.textViewRecv);
		findViewById(ViewIds.buttonSend).setOnClickListener(this);
		findViewById(ViewIds.buttonClearSend).setOnClickListener(this);
		findViewById(ViewIds.buttonClearRecv).setOnClickListener(this);

		printerHandler = new CmdHandler(this);
		WorkService.addHandler(printerHandler);
		setReadListener(new CmdDataListener(this));
	}

	/**
	 * Static so TC03Activity can reuse it. The same listener, or null, goes to all three port
	 * types, so replies arrive whichever transport carries the connection.
	 */
	static void setReadListener(ReadListener listener) {
		BtPortThread.setListener(listener);
		NetPortThread.setListener(listener);
		UsbConnectionThread.setListener(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes onCreate's registration by passing null to the same three setters.
		setReadListener(null);
		WorkService.removeHandler(printerHandler);
		printerHandler = null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.buttonSend) {
			// Spaces are stripped first, so "1B 40" and "1B40" give the same two bytes. A null or
			// empty result sends nothing.
			byte[] bytes = ByteUtils.hexToBytes(ByteUtils.stripSpaces(inputView.getText().toString()).toString());
			if (bytes == null || bytes.length == 0)
				return;
			if (PrinterThread.isAnyConnected()) {
				// intpara1 is the offset and intpara2 the length that WorkHandler hands to
				// writeAll, so the whole array is written. Its reply carries what 100305.
				Bundle data = new Bundle();
				data.putByteArray("bytespara1", bytes);
				data.putInt("intpara1", 0);
				data.putInt("intpara2", bytes.length);
				PrinterThread.postMessage(100304, data);
			} else {
				Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}
		} else if (id == ViewIds.buttonClearSend) {
			inputView.setText("");
		} else if (id == ViewIds.buttonClearRecv) {
			outputView.setText("");
		}
	}
}
