/*
 * Prints every bitmap in PrintItemStore.items on one background queue when the view is clicked.
 * Each image is rotated 90 degrees and posted to WorkService.workThread as message 100108. The
 * task then polls PrinterThread.busy for up to 30 seconds and sleeps for the item's delay before
 * moving to the next item.
 */
package com.lvrenyang.myactivity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.print.queue.data.PrintItem;
import com.print.queue.data.PrintItemStore;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.WorkService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印按钮点击侦听器<br />
 * 将列表中的每张图片旋转90度后发送到打印机，等待打印完成后按该项的延时暂停
 */
final class PrintBitmapsClickListener implements View.OnClickListener {
	final MainActivity activity;
	// One print at a time, in the order of the clicks, off the UI thread.
	private static final ExecutorService printQueue = Executors.newSingleThreadExecutor();

	PrintBitmapsClickListener(MainActivity av) {
		this.activity = av;
	}
	public final void onClick(View v) {
		// Waiting for each print and the item's delay would hold the UI thread, so the items are
		// sent from the print queue.
		printQueue.execute(new Runnable() {
			@Override
			public void run() {
				Matrix matrix = new Matrix();
				matrix.postRotate(90);  
		
				for(int i=0;i<PrintItemStore.items.size();i++)
				{
					Bitmap bm = ((PrintItem) PrintItemStore.items.get(i)).bitmap;
					int width = bm.getWidth(), height = bm.getHeight();
					int sliceWidth;
					int m=0;
					for(int j=0;j<width;j+=sliceWidth)
					{
						// With width 384, 384-0<100 is false, so the slice is the full width and
						// the loop ends after one pass; with width 80 the slice is 80.
						sliceWidth = width-j<100?width-j:width;
						Bitmap bm_tmp = Bitmap.createBitmap(bm, j, 0, sliceWidth, height, matrix, true);
						if (null!=bm_tmp)
						{
							if (WorkService.workThread.isAnyConnected())
							{
								Bundle data = new Bundle();
								data.putParcelable("parce1", bm_tmp);
								data.putInt("intpara1", 576);
								data.putInt("intpara2", 0);
								// Set before posting, so the wait below cannot see a stale false
								// before the worker takes the job.
								PrinterThread.busy = true;
								WorkService.workThread.postMessage(100108, data);
							}
							else
							{
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(activity, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}
					// 等待打印线程空闲，最多30秒
					m=30000;
					// Counts 30000 ms down in 100 ms steps, so there are at most 300 sleeps.
					while(PrinterThread.busy)
					{
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						m=m-100;
						if (m<=0)	break;
					}
					// The size is read again because the list is live and may shrink during the
					// wait; the delay is in milliseconds.
					if (i<PrintItemStore.items.size() && ((PrintItem) PrintItemStore.items.get(i)).delay!=0)
					{
						try {
							Thread.sleep(((PrintItem) PrintItemStore.items.get(i)).delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
}
