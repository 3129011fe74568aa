package com.mirivo.examples.printersample;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Set;

/**
 * Lists paired Bluetooth devices and offers discovery, then returns the chosen address to the
 * caller.
 */
public class DeviceListActivity extends Activity
{
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    public static String PREF_DEVICE_ADDRESS = "device_address";

    BluetoothAdapter bluetoothAdapter;

    DeviceListAdapter deviceListAdapter;

    /**
     * These listeners are created with the activity and hold a reference to it.
     */
    private final AdapterView.OnItemClickListener onItemClickListener = new DeviceClickListener(this);

    private final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);

    // Return the selected address to the caller and close
    static void selectDevice(DeviceListActivity activity, String address)
    {
        // The caller reads the address under EXTRA_DEVICE_ADDRESS, and RESULT_OK marks a real
        // selection.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    // Start device discovery with the bluetooth adapter
    static void startDiscovery(DeviceListActivity activity)
    {
        activity.setProgressBarIndeterminateVisibility(true);
        activity.setTitle(R.string.title_scanning);
        activity.findViewById(R.id.scanLayout).setVisibility(View.GONE);

        // If we're already discovering, stop it
        if (activity.bluetoothAdapter.isDiscovering()) {
            activity.bluetoothAdapter.cancelDiscovery();
        }

        // Needs a non-null adapter; onCreate hides the scan controls when there is none.
        activity.bluetoothAdapter.startDiscovery();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);

        // Set result CANCELED in case the user backs out
        setResult(Activity.RESULT_CANCELED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // This call exists only from API 11. A touch outside would otherwise close the window
            // with the default result.
            setFinishOnTouchOutside(false);
        }

        // Initialize the BluetoothAdapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceListAdapter = new DeviceListAdapter(this);

        // Get the default SharedPreferences object
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Initialize the select device text field
        EditText selectDeviceEditText = (EditText) findViewById(R.id.device_address);
        // Pre-fills the last saved address, or leaves the field empty if none is stored.
        selectDeviceEditText.setText(sharedPreferences.getString(PREF_DEVICE_ADDRESS, ""));

        // Initialize the select device button
        Button selectButton = (Button) findViewById(R.id.connect);
        selectButton.setOnClickListener(new ConnectClickListener(this, selectDeviceEditText));

        // Initialize the device list view
        ListView newDevicesListView = (ListView) findViewById(R.id.devices_list);
        newDevicesListView.setAdapter(deviceListAdapter);
        newDevicesListView.setOnItemClickListener(onItemClickListener);

        // Initialize the button to perform device discovery
        Button scanButton = (Button) findViewById(R.id.scan);
        scanButton.setOnClickListener(new ScanClickListener(this));

        // Register for broadcasts when a device is discovered
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Both receivers are registered before the adapter check, so the unregister in onDestroy
        // always has a match.
        registerReceiver(discoveryReceiver, intentFilter);

        // Register for broadcasts when discovery has finished
        intentFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, intentFilter);

        // If bluetooth adapter is not enabled do not populate paired devices list
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            findViewById(R.id.scanLayout).setVisibility(View.GONE);
            // With no adapter or Bluetooth off, title_disabled stays visible and the list stays
            // empty.
            return;
        }

        // Get a set of currently paired devices
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();

        if (devices.size() > 0) {
            // Loop through paired devices
            for (BluetoothDevice device : devices) {
                deviceListAdapter.add(device.getName(), device.getAddress(), R.drawable.ic_bluetooth_paired);
            }
        }

        findViewById(R.id.title_disabled).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (bluetoothAdapter != null) {
            // Discovery belongs to the whole adapter and keeps running after this activity unless
            // cancelled.
            bluetoothAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        unregisterReceiver(discoveryReceiver);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reports RESULT_FIRST_USER rather than the RESULT_CANCELED set in onCreate.
            setResult(RESULT_FIRST_USER);
            finish();
        } else {
            return super.onKeyUp(keyCode, event);
        }

        return true;
    }
}
