/*
 * Lists Bluetooth devices: bonded ones fill the paired list in onCreate, and the second list
 * starts empty. Helper objects receive this activity and reach its public adapters and fields: the
 * scan button listener, the item click listener shared by both lists, the broadcast receiver and
 * the handler. onCreate registers the receiver and onDestroy unregisters it. onStop and onDestroy
 * interrupt any worker thread.
 */
package com.solvovel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Activity_DeviceList
	extends Activity {
	
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	
	/**
	 * Static, so a selection outlives this activity instance; nothing in this class assigns them.
	 */
	public static String selectedName = null;
	public static String selectedAddress = null;
	
	/**
	 * Well-known Serial Port Profile UUID used for RFCOMM serial connections.
	 */
	private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	public List pairedDevices = null;
	public List newDevices = null;
	
	private Context appContext = null;

	
	
	public BluetoothAdapter  bluetoothAdapter;
	public ArrayAdapter      pairedDevicesAdapter;
	public ArrayAdapter      newDevicesAdapter;
	
	Thread workerThread;
	Message message;
	ProgressBar progressBar;
	
	String pendingAddress = "";
	
	/**
	 * Helpers get this activity so they can reach its adapters and fields.
	 */
	Handler handler = new ConnectResultHandler(this);
	
	public AdapterView.OnItemClickListener itemClickListener = new DeviceClickListener(this);
	
	/**
	 * Gets the bonded devices as a list of "name\naddress" strings, or a
	 * single "none paired" entry when there are no bonded devices.
	 */
	private List buildPairedDeviceList()
	{
		List list = new ArrayList();
		
	    // Sets the bluetoothAdapter field as a side effect, which onDestroy later uses to cancel
	    // discovery; this needs a device with Bluetooth, since getDefaultAdapter returns null
	    // otherwise.
	    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    Set<BluetoothDevice> local_pairedDevices = bluetoothAdapter.getBondedDevices();
		
		View v_pairedDevices = (View)findViewById(ViewIds.paired_devices);
		View v_newDevices = (View)findViewById(ViewIds.new_devices);
		
		// Two bonded devices give two entries such as "name\naddress"; none gives one entry
		// holding the localized none-paired text, which still sits in the clickable list.
		if (local_pairedDevices.size() > 0) {
			findViewById(ViewIds.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : local_pairedDevices) {
				list.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			list.add( getResources().getText(StringIds.activity_devicelist_none_paired).toString() );
		}
		
		return list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(LayoutIds.activity_devicelist);
		// Stays the result if the user backs out before another result is set.
		setResult(Activity.RESULT_CANCELED);
		
		progressBar = (ProgressBar) findViewById(ViewIds.progress);
		
		Button scanButton = (Button) findViewById(ViewIds.button_scan);
		scanButton.setOnClickListener(new ScanClickListener(this));
		
		appContext = this.getApplicationContext();
		
		// Runs after setContentView because buildPairedDeviceList looks up views in the layout.
		this.pairedDevicesAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, buildPairedDeviceList() );

		this.newDevicesAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
		
		final ListView pairedListView = (ListView) findViewById(ViewIds.paired_devices);
		final ListView newListView = (ListView) findViewById(ViewIds.new_devices);
		
		pairedListView.setAdapter(pairedDevicesAdapter);
		newListView.setAdapter(newDevicesAdapter);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Paired with unregisterReceiver in onDestroy; without it the receiver would outlive the
		// activity.
		registerReceiver(receiver, filter);
		
		try {
			pairedListView.setOnItemClickListener(itemClickListener);
			newListView.setOnItemClickListener(itemClickListener);
		}
		catch (Exception e) {
			// The toast shows the localized error text followed by the exception's string form.
			Toast.makeText( this, appContext.getString(StringIds.activity_devicelist_get_device_err) + e, Toast.LENGTH_LONG ).show();
		}
		
	}

	/**
	 * Field initializers run at construction, so receiver exists before onCreate registers it.
	 */
	public final BroadcastReceiver receiver = new BluetoothDiscoveryReceiver(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// registered in onCreate
		unregisterReceiver(receiver);
		
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		
		if (workerThread != null) {
			// Clearing the field before interrupting makes onStop and onDestroy interrupt a given
			// thread only once.
			Thread threadToKill = workerThread;
			workerThread = null;
			threadToKill.interrupt();  
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Interrupts the worker on every stop; onDestroy then finds the field null and skips it.
		if (workerThread != null) {
			Thread threadToKill = workerThread;
			workerThread = null;
			threadToKill.interrupt();  
		}

	}
	
	
}
