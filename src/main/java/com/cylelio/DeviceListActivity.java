package com.cylelio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Lists the paired printers and those found by a scan; a tap connects CyleLio.printer to the
 * chosen address and returns result code 10 with is_connected and BTAddress.
 */
public class DeviceListActivity extends Activity {
	public static String btAddress = "";

	String foundAddresses = "";
	BluetoothAdapter bluetoothAdapter;
	ArrayAdapter<String> newDevicesAdapter;
	private final BroadcastReceiver receiver = new BluetoothDiscoveryReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.devicelistactivity);
		setResult(Activity.RESULT_CANCELED);
		findViewById(WidgetIds.button_scan).setOnClickListener(new ScanClickListener(this));

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
			pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
		}
		if (pairedDevicesAdapter.getCount() > 0) {
			findViewById(WidgetIds.title_paired_devices).setVisibility(View.VISIBLE);
		} else {
			pairedDevicesAdapter.add(getString(StringIds.none_paired));
		}
		newDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

		ListView pairedListView = (ListView) findViewById(WidgetIds.paired_devices);
		ListView newListView = (ListView) findViewById(WidgetIds.new_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		newListView.setAdapter(newDevicesAdapter);
		pairedListView.setOnItemClickListener(new DeviceSelectListener(this));
		newListView.setOnItemClickListener(new DeviceSelectListener(this));

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bluetoothAdapter.cancelDiscovery();
		unregisterReceiver(receiver);
	}

	/** Connects a new Bluetooth printer, named as the device reports itself, to btAddress. */
	boolean connect() {
		String model = bluetoothAdapter.getRemoteDevice(btAddress).getName();
		CyleLio.printer = new ObmeRio.Printer(getApplicationContext(), "Bluetooth", model);
		return CyleLio.printer.connect(btAddress);
	}

	void onConnected() {
		Toast.makeText(this, StringIds.connected, Toast.LENGTH_SHORT).show();
	}
}
