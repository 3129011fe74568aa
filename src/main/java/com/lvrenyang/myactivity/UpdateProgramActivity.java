/*
 * Opens FileManager for a result, reads the chosen file's bytes and posts them as request 100309.
 * WorkHandler sends them in 256-byte frames, reports each block with 100311 and then the outcome
 * with 100310. The progress bar is kept in a static field. An UpdateProgramActivityHandler is
 * registered with WorkService for the activity's lifetime.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;
import com.lvrenyang.util.FileUtils;

/**
 * Sends a program file, chosen in FileManager, to the printer, showing the progress.
 */
public class UpdateProgramActivity extends Activity implements View.OnClickListener {

	private static Handler printerHandler = null;
	static String TAG = "UpdateProgramActivity";
	static ProgressBar progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_updateprogram);
		progressBar = (ProgressBar) findViewById(ViewIds.progressBarUpdateProgress);
		findViewById(ViewIds.buttonUpdateProgram).setOnClickListener(this);

		printerHandler = new UpdateProgramActivityHandler(this);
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
		if (v.getId() == ViewIds.buttonUpdateProgram)
			startActivityForResult(new Intent(this, FileManager.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only FileManager is started for a result here, so requestCode is not checked. The path
		// comes back under FileManager.EXTRA_PATH.
		if (resultCode != RESULT_OK || data == null)
			return;
		byte[] program = FileUtils.readFileBytes(data.getStringExtra(FileManager.EXTRA_PATH));
		// A null or empty file sends nothing. A 1000-byte file goes as 4 blocks, the last holding
		// 232 program bytes and 24 bytes of FF.
		if (program == null || program.length == 0)
			return;
		if (PrinterThread.isAnyConnected()) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("bytespara1", program);
			PrinterThread.postMessage(100309, bundle);
		} else {
			Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
		}
	}
}
