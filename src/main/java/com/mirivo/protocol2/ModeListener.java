package com.mirivo.protocol2;

/** Callback interface which listens for device current modes: power, ready and busy. */
public interface ModeListener {
	
	/**
	 * Called when power mode is changes (on/off).
	 * @param online true if power is on, else false
	 */
	public void onPowerChanged(boolean online);

	/**
	 * Called when ready mode is changes (ready/not ready).
	 * @param ready true if printer is ready, else false
	 */
	public void onReadyChanged(boolean ready);
	
	/**
	 * Called when busy mode is changes (on/off).
	 * @param busy true if printer is busy, else false
	 */
	public void onBusyChanged(boolean busy);

}
