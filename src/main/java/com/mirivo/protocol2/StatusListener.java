package com.mirivo.protocol2;

/** Callback interface which listens for device current status. */
public interface StatusListener {
	
	/**
	 * Called when current status from device is changes.
	 * @param status true if current status is got
	 */
	public void onStatusChanged(boolean status);

}
