/*
 * Runs the startup checks and then replaces the start screen with the main screen. If Bluetooth is
 * present but off and the enable request is refused, the start screen closes without opening the
 * main screen.
 */
package com.lvrenyang.myactivity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class StartupChecker implements Runnable {

  StartupChecker(AppStart appstart1) {
    appStart = appstart1;
  }

  @Override
  public final void run() {
	//检测蓝牙功能	  
	BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter(); 
	if (btAdapter != null) {
		if (!btAdapter.isEnabled()) {               
			if (!btAdapter.enable()) {
				appStart.finish();
				return;
			}
		}
	}	  

	//检测wifi功能	  
   WifiManager wm = (WifiManager) appStart.getSystemService(Context.WIFI_SERVICE);
    // Only the fully disabled Wi-Fi state triggers an enable request; every other state is left as
    // it is.
    switch (wm.getWifiState()) {
    case WifiManager.WIFI_STATE_DISABLED:
      wm.setWifiEnabled(true);
      break;
    default:
      break;
    }
	//打开主界面 
    Intent intent = new Intent(appStart, MainActivity.class);
    appStart.startActivity(intent);
   
  	appStart.finish(); 
  }

  final AppStart appStart;
}
