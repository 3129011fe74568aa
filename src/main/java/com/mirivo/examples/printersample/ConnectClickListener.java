package com.mirivo.examples.printersample;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

/** Remembers the typed address and returns it. */
final class ConnectClickListener implements View.OnClickListener {
	final DeviceListActivity activity;
	private final EditText addressText;

	ConnectClickListener( DeviceListActivity activity, EditText addressText ) {
		this.activity = activity;
		this.addressText = addressText;
	}

	@Override
	public final void onClick( View v ) {
		String address = addressText.getText().toString();
		PreferenceManager.getDefaultSharedPreferences( activity ).edit()
				.putString( DeviceListActivity.PREF_DEVICE_ADDRESS, address ).commit();
		DeviceListActivity.selectDevice( activity, address );
	}
}
