package com.mirivo.protocol2;

/** Callback interface which listens for device events (except current modes). */
public interface EventListener {
	
	/** Called when an event from device is got. */
	public void onEvent();

}
