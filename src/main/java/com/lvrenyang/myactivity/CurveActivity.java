/*
 * Builds a sine curve as 360 fixed-size 7-byte commands when the print button is tapped. If a
 * printer is connected, it posts message 100100 to PrinterThread with the whole array, offset 0
 * and its length. Otherwise it shows a toast asking to connect. A CurveHandler is registered with
 * WorkService from onCreate until onDestroy.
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

public class CurveActivity extends Activity implements View.OnClickListener {
	
	private static Handler workHandler = null;
	static String logTag = "CurveActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_curve);
		
		findViewById(ViewIds.buttonPrintCurve).setOnClickListener(this);
		
		//以下是添加数据到handler队列的必要操作
		workHandler = new CurveHandler(this);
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
		if (v.getId() == ViewIds.buttonPrintCurve)
		{
			/* 打印一个正弦曲线,共360个点,x坐标为i,y坐标为180 + 180 * sin(i*PI/180)
			   每个点一条7个字节的指令，360条这样的数据，占了360 * 7 = 2520个字节的长度
			 */
			byte[] lineBytes = new byte[2520];
			
			for (int i = 0; i < 360; ++i)
			{
				lineBytes[i * 7 + 0] = 0x1D;
				lineBytes[i * 7 + 1] = 0x27;
				lineBytes[i * 7 + 2] = 0x01;
				// Example: i=90 gives y=360, and i=270 gives y=0. The (int) cast truncates toward
				// zero, so i=180 gives 180.
				int y = (int)(180 + 180 * Math.sin(1.0f * i * Math.PI / 180));//求y坐标，将正弦中值曲线移动到180，ymax=360,ymin=0
				// Two bytes are needed because y reaches 363, which is above one byte's maximum of
				// 255. For i=90, 360 is stored as 0x68, 0x01 and the end value 363 as 0x6B, 0x01.
				lineBytes[i * 7 + 3] = (byte)(y & 0xFF);//占2个字节，高位在后
				lineBytes[i * 7 + 4] = (byte)((y >> 8) & 0xFF);
				y += 3;//终点坐标比起点大3
				
				lineBytes[i * 7 + 5] = (byte)(y & 0xFF);
				lineBytes[i * 7 + 6] = (byte)((y >> 8) & 0xFF);
			}
			
			// Nothing is queued without a connection, so the 2520 bytes are simply discarded then.
			if (PrinterThread.isAnyConnected()){
				Bundle bundle = new Bundle();
				
				bundle.putByteArray("bytespara1", lineBytes);
				// The offset and length mark which part of the array the receiver should send;
				// here it is all 2520 bytes.
				bundle.putInt("intpara1", 0);
				bundle.putInt("intpara2", lineBytes.length);
				
				PrinterThread.postMessage(100100, bundle);
			}else {
				Toast.makeText(this, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
