package com.mirivo.examples.printersample;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Adds each device that discovery finds and is not paired yet; shows the scan button again when
 * discovery ends.
 */
final class DiscoveryReceiver extends BroadcastReceiver {
	final DeviceListActivity activity;

	DiscoveryReceiver( DeviceListActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onReceive( Context context, Intent intent ) {
		if( BluetoothDevice.ACTION_FOUND.equals( intent.getAction() ) ) {
			BluetoothDevice device = intent.getParcelableExtra( BluetoothDevice.EXTRA_DEVICE );
			if( device.getBondState() != BluetoothDevice.BOND_BONDED ) {
				activity.deviceListAdapter.add( device.getName(), device.getAddress(), R.drawable.ic_bluetooth );
			}
		} else if( BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals( intent.getAction() ) ) {
			activity.setProgressBarIndeterminateVisibility( false );
			activity.setTitle( R.string.select_device );
			activity.findViewById( R.id.scanLayout ).setVisibility( View.VISIBLE );
		}
	}
}
