/*
 * Builds one name/MAC row per bonded Bluetooth device and shows the rows through a SimpleAdapter.
 * On a tap it stores that row's MAC in WorkService.lastText and posts it to
 * PrinterThread.postText, as ConnectBTMacActivity does for a typed address. A
 * ConnectBTPairedHandler is registered with WorkService from onCreate until onDestroy.
 */
package com.lvrenyang.myactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lvrenyang.myprinter.LayoutIds;
import com.lvrenyang.myprinter.PrintStatusStrings;
import com.lvrenyang.myprinter.PrinterThread;
import com.lvrenyang.myprinter.ViewIds;
import com.lvrenyang.myprinter.WorkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the paired Bluetooth devices; tapping one connects to it.
 */
public class ConnectBTPairedActivity extends Activity implements AdapterView.OnItemClickListener {

	private static Handler printerHandler = null;
	static String TAG = "ConnectBTPairedActivity";

	ProgressDialog progressDialog;
	private List<Map<String, String>> devices = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_connectbtpaired);
		progressDialog = new ProgressDialog(this);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on a device without Bluetooth, and the list then stays
		// empty.
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				Map<String, String> row = new HashMap<String, String>();
				// A device may report no name, so "BT" stands in. The keys "name" and "mac" must
				// match the from-array given to the SimpleAdapter.
				row.put("name", device.getName() == null ? "BT" : device.getName());
				row.put("mac", device.getAddress());
				devices.add(row);
			}
		}
		ListView listView = (ListView) findViewById(ViewIds.listViewSettingConnect);
		listView.setAdapter(new SimpleAdapter(this, devices, LayoutIds.list_item_printernameandmac,
				new String[] { "name", "mac" }, new int[] { ViewIds.tvListItemPrinterName, ViewIds.tvListItemPrinterMac }));
		listView.setOnItemClickListener(this);

		printerHandler = new ConnectBTPairedHandler(this);
		WorkService.addHandler(printerHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(printerHandler);
		printerHandler = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes devices directly, because the adapter shows the rows in the order they
		// were added.
		String mac = devices.get(position).get("mac");
		// The dialog cannot be cancelled by the user, so it stays up until it is dismissed in
		// code.
		progressDialog.setMessage(PrintStatusStrings.connectingText + " " + mac);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		WorkService.lastText = mac;
		PrinterThread.postText(mac);
	}
}
