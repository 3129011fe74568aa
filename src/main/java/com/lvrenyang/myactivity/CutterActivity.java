/*
 * Sends a short fixed byte command to the connected printer for each of three cutter buttons. Each
 * button posts message 100100 to PrinterThread with a bundle holding the array, offset 0 and the
 * full length. If no printer is connected, a toast asks the user to connect and nothing is posted.
 * A CutterHandler is registered with WorkService in onCreate and removed in onDestroy.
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
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

public class CutterActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so it holds the handler of the most recently created instance, and onDestroy removes
	 * whatever it holds.
	 */
	private static Handler workHandler = null;
	static String logTag = "CutterActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_cutter);
		
		findViewById(ViewIds.buttonFullCut).setOnClickListener(this);
		findViewById(ViewIds.buttonHalfCut).setOnClickListener(this);
		findViewById(ViewIds.buttonFeedAndCut).setOnClickListener(this);
		
		//以下是添加数据到handler队列的必要操作
		workHandler = new CutterHandler(this);
		WorkService.addHandler(workHandler);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		
		WorkService.removeHandler(workHandler);
		workHandler = null;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.buttonFullCut)
		{
			// These are the two bytes sent for the full-cut button.
			byte[] bytes = {0x1B, 0x69};
			// Every branch repeats the same connection check and the same bundle keys, so a change
			// to the message format must be made in all three.
			if (PrinterThread.isAnyConnected()){
				Bundle bundle = new Bundle();
				
				bundle.putByteArray("bytespara1", bytes);
				bundle.putInt("intpara1", 0);
				bundle.putInt("intpara2", bytes.length);
				
				PrinterThread.postMessage(100100, bundle);
			}else {
				Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}
		}
		else if (id == ViewIds.buttonHalfCut)
		{
			// These are the two bytes sent for the half-cut button; only the second byte differs
			// from full cut.
			byte[] bytes = {0x1B, 0x6D};
			if (PrinterThread.isAnyConnected()){
				Bundle bundle = new Bundle();
				
				bundle.putByteArray("bytespara1", bytes);
				bundle.putInt("intpara1", 0);
				bundle.putInt("intpara2", bytes.length);
				
				PrinterThread.postMessage(100100, bundle);
			}else {
				Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}
		}
		else if (id == ViewIds.buttonFeedAndCut)
		{
			// This four-byte command is sent for the feed-and-cut button, so intpara2 carries 4
			// here.
			byte[] bytes = {0x1D, 0x56, 0x42, 0x00};
			if (PrinterThread.isAnyConnected()){
				Bundle bundle = new Bundle();
				
				bundle.putByteArray("bytespara1", bytes);
				bundle.putInt("intpara1", 0);
				bundle.putInt("intpara2", bytes.length);
				
				PrinterThread.postMessage(100100, bundle);
			}else {
				Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
