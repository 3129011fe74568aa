/*
 * Searches for nearby Bluetooth devices when the search button is clicked, turning the adapter on
 * first if needed. Found-device events and discovery start and finish events go to a
 * BluetoothDeviceReceiver that is built with this activity and registered in onCreate. The device
 * list layout is emptied before each new discovery. If the adapter is still off after the enable
 * request, a one-shot state receiver waits for the on state and then starts discovery. onDestroy
 * removes the work-service handler and unregisters whichever receivers are still registered.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

public class SearchBTActivity extends Activity implements View.OnClickListener {
	
	private static Handler serviceHandler = null;
	static String TAG = "SearchBTActivity";

	LinearLayout deviceListLayout;
	ProgressBar searchProgressBar;
    ProgressDialog progressDialog;

    private BroadcastReceiver discoveryReceiver = null;//蓝牙设备发现的监听器
    private IntentFilter intentFilter = null;//蓝牙设备发现的过滤器
    private BroadcastReceiver stateReceiver = null;
    
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.buttonSearch) {   //点击了"搜索"按钮
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter(); 
			// A device with no Bluetooth adapter cannot search, so the screen closes.
			if (btAdapter == null) {     
				finish();     
			} else { 
				boolean btIsOpen = true;
			
				if (!btAdapter.isEnabled()) {                                  
					// enable() only starts the switch-on, so the search starts once the adapter
					// reports that it is on.
					if (btAdapter.enable()) {             
						// A true result from enable() only means switching on has begun. If the
						// adapter is not on yet, discovery is left to the state receiver, and a
						// receiver that is already waiting is not registered a second time.
						btIsOpen = btAdapter.isEnabled();
						if (!btIsOpen && stateReceiver == null) {
							stateReceiver = new BroadcastReceiver() {
								@Override
								public void onReceive(Context context, Intent intent) {
									if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
										// Unregistering itself and clearing the field stops
										// onDestroy from unregistering it again.
										unregisterReceiver(this);
										stateReceiver = null;
										BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
										adapter.cancelDiscovery();
										deviceListLayout.removeAllViews();
										adapter.startDiscovery();
									}
								}
							};
							registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
						}
					} else {                                  
						// If the enable request is refused, the screen closes and no search
						// starts.
						finish();    
						btIsOpen = false;
					}    
				} 
			
				//开始搜索
				if (btIsOpen) {   
					// Any discovery in progress is cancelled and the list emptied, so the new
					// search starts with no devices shown.
					btAdapter.cancelDiscovery(); 
					deviceListLayout.removeAllViews();
					btAdapter.startDiscovery();
				}
			} 
		}
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_searchbt);
		
	    View searchButton = findViewById(ViewIds.buttonSearch);
	    searchButton.setOnClickListener(this);
		
	    searchProgressBar = (ProgressBar)findViewById(ViewIds.progressBarSearchStatus);    
	  
	    deviceListLayout = (LinearLayout)findViewById(ViewIds.linearlayoutdevices);
	  
	    progressDialog = new ProgressDialog(this);
	  
	    discoveryReceiver = new BluetoothDeviceReceiver(this);

	    // Register the BroadcastReceiver 
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(discoveryReceiver, intentFilter);
		
		serviceHandler = new SearchBTActivityHandler(this);
		WorkService.addHandler(serviceHandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(serviceHandler);
		serviceHandler = null;
		
		if(discoveryReceiver != null)
			unregisterReceiver(discoveryReceiver);
		if(stateReceiver != null) {
			unregisterReceiver(stateReceiver);
			stateReceiver = null;
		}
	}
}
