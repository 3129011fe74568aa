/*
 * Shows one button for each attached USB device, labelled with its vendor and product id in hex,
 * in a vertical list. Each button gets a UsbConnectClickListener built from this activity, the
 * UsbManager and that device, so tapping a device is handled there. While the activity lives, a
 * ConnectUSBHandler is registered with WorkService; it is removed in onDestroy. On API levels
 * below 12 the activity closes at once without listing anything.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

import java.util.HashMap;
import java.util.Iterator;

public class ConnectUSBActivity extends Activity implements View.OnClickListener {

	private LinearLayout deviceListLayout;
	
	private static Handler workHandler = null;
	static String logTag = "ConnectUSBActivity";
	/**
	 * Static, so it points at the most recently created instance of this activity.
	 */
	static Context activityContext = null;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_connectusb);
		ConnectUSBActivity.activityContext = this;
		
		deviceListLayout = (LinearLayout)findViewById(ViewIds.linearLayoutUSBDevices);
		
		
		//以下是添加数据到handler队列的必要操作
		workHandler = new ConnectUSBHandler(this);
		// Paired with removeHandler in onDestroy, which unregisters this same handler and clears
		// the field.
		WorkService.addHandler(workHandler);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
			Iterator<UsbDevice> deviceIterator = devices.values().iterator();
			UsbDevice device;
			
			// With no device attached the list stays empty and no message is shown.
			if (devices.size() > 0){
				while (deviceIterator.hasNext()) {
					device = deviceIterator.next();
					Button button = new Button(deviceListLayout.getContext());
					button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					// %04X pads to four uppercase hex digits, so vendor id 1155 shows as VID:0483.
					button.setText(String.format(" VID:%04X PID:%04X", device.getVendorId(), device.getProductId()));
					button.setOnClickListener(new UsbConnectClickListener(this, usbManager, device));

					deviceListLayout.addView(button);
				}
			}
		}else {
			//SDK需要>=12才有UsbManager，版本低时直接关闭
			ConnectUSBActivity.this.finish();
		}
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		
		WorkService.removeHandler(workHandler);
		workHandler = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
}
