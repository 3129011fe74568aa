package com.mirivo.examples.printersample;

import android.view.View;
import android.widget.AdapterView;

final class DeviceClickListener implements AdapterView.OnItemClickListener {
	final DeviceListActivity activity;

	DeviceClickListener( DeviceListActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		DeviceListActivity.selectDevice( activity, activity.deviceListAdapter.getItem( position ) );
	}
}
