package com.mirivo.examples.printersample;

import android.view.View;

final class ScanClickListener implements View.OnClickListener {
	final DeviceListActivity activity;

	ScanClickListener( DeviceListActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick( View v ) {
		DeviceListActivity.startDiscovery( activity );
	}
}
