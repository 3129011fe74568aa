/*
 * Sends a key typed by the user to the printer worker thread under message code 100104. The text
 * must encode to exactly 8 bytes in the platform default charset. Empty, shorter or longer input
 * is ignored without feedback. Without a connection, a prompt toast is shown instead of sending.
 * The handler is added to the work service in onCreate and removed in onDestroy.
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
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

public class SetKeyActivity extends Activity implements View.OnClickListener {
	
	private static Handler serviceHandler = null;
	static String TAG = "SetKeyActivity";
	
	
	private EditText keyEditText;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == ViewIds.buttonSetKey) {
			String key = keyEditText.getText().toString();
			if(key == null || key.length() == 0)
				return;
			byte[] keyByte = key.getBytes();
			// The length is counted in bytes, not characters. On Android's default UTF-8,
			// "abcdefgh" gives 8 bytes, while one 3-byte character plus five ASCII letters also
			// gives 8.
			if(keyByte.length != 8)
				return;
			if(WorkService.workThread.isAnyConnected()) {
				Bundle data = new Bundle();
				data.putByteArray("bytespara1", keyByte);
				WorkService.workThread.postMessage(100104, data);
			} else {
				Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_setkey);
		findViewById(ViewIds.buttonSetKey).setOnClickListener(this);

		keyEditText = (EditText) findViewById(ViewIds.editTextInputKey);

		serviceHandler = new SetKeyActivityHandler(this);
		WorkService.addHandler(serviceHandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(serviceHandler);
		serviceHandler = null;
	}
	
}
