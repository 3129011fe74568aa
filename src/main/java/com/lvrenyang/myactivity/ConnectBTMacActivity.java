/*
 * Checks a typed Bluetooth MAC address and hands it to PrinterThread.postText, recording it in
 * WorkService.lastText first. A ConnectBTMacHandler, registered with WorkService for the
 * activity's lifetime, receives the printer messages that follow.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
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

/**
 * Connects to the Bluetooth printer whose MAC address is typed.
 */
public class ConnectBTMacActivity extends Activity implements View.OnClickListener {

	private static Handler printerHandler = null;
	static String TAG = "ConnectBTMacActivity";

	ProgressDialog progressDialog;
	private EditText macInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_connectbtmac);
		macInput = (EditText) findViewById(ViewIds.editTextInputMacAddress);
		findViewById(ViewIds.buttonConnectMacAddress).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);

		printerHandler = new ConnectBTMacHandler(this);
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
		if (v.getId() != ViewIds.buttonConnectMacAddress)
			return;
		// checkBluetoothAddress accepts only upper-case hex. So " 00:11:22:aa:bb:cc " is trimmed
		// and upper-cased to 00:11:22:AA:BB:CC before the check, while a malformed address only
		// raises the failure toast.
		String mac = macInput.getText().toString().trim().toUpperCase();
		if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
			Toast.makeText(this, PrintStatusStrings.failText, Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog.setMessage(PrintStatusStrings.connectingText + " " + mac);
		progressDialog.setIndeterminate(true);
		// The user cannot cancel the dialog, so it stays up until it is dismissed in code.
		progressDialog.setCancelable(false);
		progressDialog.show();
		// lastText is set before the post, so it already holds this address when replies arrive.
		WorkService.lastText = mac;
		PrinterThread.postText(mac);
	}
}
