/*
 * Carries one busy-state change to a ModeListener; ProtocolAdapter runs each instance on a new
 * thread so the callback stays off its read path.
 */
package com.mirivo.protocol2;

final class BusyNotifyTask implements Runnable {
	final ProtocolAdapter adapter;
	
	private final ModeListener listener;
	private final boolean state;
	
	BusyNotifyTask(ProtocolAdapter adapter, ModeListener listener, boolean state){
		this.adapter = adapter;
		this.listener = listener;
		this.state = state; 
	}
	
	@Override
	public final void run() {		
		listener.onBusyChanged(state);
	}
}
