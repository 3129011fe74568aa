/*
 * Passes one boolean status to a StatusListener's onStatusChanged; ProtocolAdapter starts each
 * instance on a new thread from readResponse.
 */
package com.mirivo.protocol2;

final class StatusNotifyTask implements Runnable {
	final ProtocolAdapter adapter;
	private final StatusListener listener;
	private final boolean state;
	
	StatusNotifyTask(ProtocolAdapter adapter, StatusListener listener, boolean state){
		this.adapter = adapter;
		this.listener = listener;
		this.state = state;
	}
	
	@Override
	public final void run() {
		listener.onStatusChanged(state);			
	}
}
