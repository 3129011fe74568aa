/*
 * Checks a typed IPv4 address and port, then passes both to PrinterThread.postStatusText while a
 * non-cancellable progress dialog is shown. A ConnectIPHandler, registered with WorkService for
 * the activity's lifetime, gets the replies. Unlike the Bluetooth screens, it does not set
 * WorkService.lastText.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.util.IpParser;

/**
 * Connects to the network printer at the typed IPv4 address and port.
 */
public class ConnectIPActivity extends Activity implements View.OnClickListener {

	private static Handler printerHandler = null;
	static String TAG = "ConnectIPActivity";

	ProgressDialog progressDialog;
	private EditText ipInput;
	private EditText portInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_connectip);
		ipInput = (EditText) findViewById(ViewIds.editTextInputIp);
		portInput = (EditText) findViewById(ViewIds.editTextInputPort);
		findViewById(ViewIds.buttonConnectIP).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);

		printerHandler = new ConnectIPHandler(this);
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
		if (v.getId() != ViewIds.buttonConnectIP)
			return;
		String ip = ipInput.getText().toString().trim();
		// A port that does not parse stays 0, which the range check below rejects just like an
		// out-of-range value.
		int port = 0;
		try {
			port = Integer.parseInt(portInput.getText().toString().trim());
		} catch (NumberFormatException e) {
		}
		// A null from IpParser.parseIpv4 counts as an invalid address. The port must lie in
		// 1..65535, so "9100" passes, while "abc" (read as 0) and "70000" raise the failure toast.
		if (IpParser.parseIpv4(ip) == null || port <= 0 || port > 65535) {
			Toast.makeText(this, PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog.setMessage(PrintStatusStrings.connectingText + " " + ip + ":" + port);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		PrinterThread.postStatusText(ip, port);
	}
}
