/*
 * Posts either the three status-query bytes or a fixed test line. It uses request 100312 when the
 * UART box is checked, which WorkHandler wraps in a 1F 1F 04 frame, and 100304 otherwise, which is
 * written as is. Replies reach a TC03DataListener installed through CmdActivity.setReadListener,
 * which puts the same listener on all three port types.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

/**
 * TC03 test: sends a status query (DLE EOT 1) or a test line, to the printer or, with "send to
 * UART" checked, through the printer to its UART; replies are logged in hex.
 */
public class TC03Activity extends Activity implements View.OnClickListener {

	static Handler printerHandler = null;
	static String TAG = "TC03Activity";

	TextView logView;
	private CheckBox uartCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_tc03);
		findViewById(ViewIds.buttonSendCmd).setOnClickListener(this);
		findViewById(ViewIds.buttonSendText).setOnClickListener(this);
		uartCheckBox = (CheckBox) findViewById(ViewIds.checkBoxSendToUart);
		logView = (TextView) findViewById(ViewIds.textViewRecv);

		printerHandler = new TC03ActivityHandler(this);
		WorkService.addHandler(printerHandler);
		// Registered after the handler and cleared again in onDestroy through the same helper.
		CmdActivity.setReadListener(new TC03DataListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes null to the same three setters CmdActivity uses, undoing onCreate's registration
		// on all ports.
		CmdActivity.setReadListener(null);
		WorkService.removeHandler(printerHandler);
		printerHandler = null;
	}

	@Override
	public void onClick(View v) {
		byte[] bytes;
		if (v.getId() == ViewIds.buttonSendCmd)
			bytes = new byte[] { 0x10, 0x04, 0x01 };
		else if (v.getId() == ViewIds.buttonSendText)
			bytes = "TC03 0123456789\r\n".getBytes();
		else
			return;
		if (!PrinterThread.isAnyConnected()) {
			Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle data = new Bundle();
		data.putByteArray("bytespara1", bytes);
		data.putInt("intpara1", 0);
		data.putInt("intpara2", bytes.length);
		// Sent to the UART, the query leaves as 1F 1F 04 03 00 10 04 01, eight bytes. Request
		// 100304 sends just the three.
		PrinterThread.postMessage(uartCheckBox.isChecked() ? 100312 : 100304, data);
	}
}
