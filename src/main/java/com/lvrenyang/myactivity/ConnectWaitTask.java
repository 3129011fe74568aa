/*
 * Runs for MainActivity and uses WorkService's work thread and last address together with
 * PrinterThread's connection state. On every path it ends by cancelling the activity's progress
 * dialog.
 */
package com.lvrenyang.myactivity;

import android.widget.Toast;

import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.WorkService;

/**
 * MainActivity中检查打印机连接的任务<br />
 * 未连接时尝试重连上次的设备，最多等待3秒，仍未连接则提示并切换viewPager到索引3的页面
 */
final class ConnectWaitTask implements Runnable {
	final MainActivity activity;

	ConnectWaitTask(MainActivity av) {
		this.activity = av;
	}
	public final void run() {
		if (WorkService.workThread!=null && !PrinterThread.isAnyConnected())
		{
			if (WorkService.lastText!=null)
			{
				try{
					PrinterThread.postText(WorkService.lastText);
					int count = 0;
					// Polls every 100 ms and adds 100 to count on each pass, so after 30 passes
					// count reaches 3000 and the loop stops, connected or not.
					while(!PrinterThread.isAnyConnected() && count<3000) 
					{
						Thread.sleep(100);
						count+=100;
					}
				}
				catch(Exception e){
					
				}
			}
			// Checked again because the wait above can end by timeout or by exception as well as
			// by success.
			if (!PrinterThread.isAnyConnected())
			{
				Toast.makeText(activity, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
				activity.viewPager.setCurrentItem(3);
			}
		}
		// Reached even when no work thread exists or a printer is already connected.
		activity.progressDialog.cancel();
	}
}
