/*
 * Turns a click on the print-all button into a fixed sequence of coded messages posted to the
 * printer worker thread. An initialise message and a density message go first. Each stored print
 * item then posts page-size, direction and text messages, in list order. A single print-page
 * message is posted last, after every item. Without a connection nothing is posted and only a
 * prompt toast is shown.
 */
package com.lvrenyang.myactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.printdata.page.item.PrintItem;
import com.printdata.page.item.PrintItemStore;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.WorkService;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;

//发送所有打印项，包括传递打印参数和打印数据
final class PrintAllClickListener implements View.OnClickListener {

	PrintAllClickListener(MainActivity mainActivity1) {
		mainActivity = mainActivity1;
	}


	public final void onClick(View view) {
		
		Collection<Charset> charset = Charset.availableCharsets().values();
		Iterator<Charset> iterator = charset.iterator();
		int size = charset.size();
		for (int i = 0; i < size; i++) {
			iterator.next().displayName();
		}
		
		if(WorkService.workThread.isAnyConnected()) {
			byte[] flag = new byte[0];
			
			//初始化
			Bundle printInit = new Bundle();
			//设置打印浓度
			Bundle printDensity = new Bundle();
			//打印页面
			Bundle printPageto = new Bundle();
			
			//初始化
			printInit.putInt("intpara1", 0);
			printInit.putInt("intpara2", 0);

			// The density is read from a static MainActivity field, so it is whatever value was
			// last stored there when the click happens.
			printDensity.putInt("intpara1", MainActivity.pendingDensity);

			//初始化
			WorkService.workThread.postMessage(100118, printInit);
			//设置打印浓度
			WorkService.workThread.postMessage(100116, printDensity);
			
			int position = 0;
			// Items are sent in their stored order, each with its own page size, direction and
			// font settings.
			for (position = 0; position < PrintItemStore.printItems.size(); position++) {
				PrintItem printItem = (PrintItem) PrintItemStore.printItems.get(position);
				
				//设置页面大小
		        Bundle printPagesize = new Bundle();
		        // The page size is scaled by MainActivity.scale and truncated by the int cast; for
		        // example, pageSize 40 with scale 8 sends 320.
		        printPagesize.putInt("intpara1", (int) (printItem.pageSize * MainActivity.scale));
				WorkService.workThread.postMessage(100114, printPagesize);
				
				//打印方向
				Bundle printDirection = new Bundle();
				printDirection.putInt("intpara1", printItem.direction);
				WorkService.workThread.postMessage(100112, printDirection);
				
				//打印内容
				Bundle printData = new Bundle();
				printData.putString("strpara1", printItem.content);
				printData.putString("strpara2", "US-ASCII");
				printData.putInt("intpara1", 0);
				// Width and height come from static MainActivity fields, so every item in the loop
				// gets the same values.
				printData.putInt("intpara2", MainActivity.pendingWidth);
				printData.putInt("intpara3", MainActivity.pendingHeight);
				printData.putInt("intpara4", printItem.fontType);
				printData.putInt("intpara5", printItem.fontStyle);
				printPageto.putByteArray("bytespara1", flag);
				printPageto.putInt("intpara1", 0);
				printPageto.putInt("intpara2", 0);
				WorkService.workThread.postMessage(100110, printData);
				
			}
			
        	//打印页面
			WorkService.workThread.postMessage(100100, printPageto);
		} else {
			Toast.makeText(mainActivity, PrintStatusStrings.connectPrompt, Toast.LENGTH_SHORT).show();
		}

	}

	final MainActivity mainActivity;

}
