/*
 * Reads a key typed by the user and, when a printer is connected, posts it to the printer thread
 * as message 100106 together with 8 fresh random bytes. The key must encode to exactly 8 bytes in
 * the default charset; empty input or any other length is ignored without a message. A
 * CheckKeyHandler is registered with WorkService while the activity exists.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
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
import com.lvrenyang.util.ByteUtils;

public class CheckKeyActivity extends Activity implements View.OnClickListener {
	static String TAG = "CheckKeyActivity";
	private EditText keyInput;
	private static Handler printerHandler = null;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.buttonCheckKey) {
			String key = keyInput.getText().toString();
			if (key == null || key.length() == 0)
				return;
			// The check counts bytes, not characters, so a character that encodes to more than one
			// byte counts for more than one.
			byte[] key_bytes = key.getBytes();
			if (key_bytes.length != 8) {
				return;
			}
			// A new random block is made on every click, even though it is used only when a
			// printer is connected.
			byte[] key_rand = ByteUtils.randomBytes();
			
			if(PrinterThread.isAnyConnected()){
				Bundle data = new Bundle();
				data.putByteArray("bytespara1", key_bytes);
				data.putByteArray("bytespara2", key_rand);
				
				// key check request
				PrinterThread.postMessage(100106, data);
			}else{
				Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_checkkey);

		View checkKeyButton = this.findViewById(ViewIds.buttonCheckKey);
		checkKeyButton.setOnClickListener(this);

		keyInput = (EditText) this.findViewById(ViewIds.editTextInputKey);
		printerHandler = new CheckKeyHandler(this);
		WorkService.addHandler(printerHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(printerHandler);
		printerHandler = null;
	}
}
