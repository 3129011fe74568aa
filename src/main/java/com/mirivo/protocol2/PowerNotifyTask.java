/*
 * Carries one power-state change to a ModeListener; ProtocolAdapter starts an instance on its own
 * thread only when the stored power state differs.
 */
package com.mirivo.protocol2;

final class PowerNotifyTask implements Runnable {
final ProtocolAdapter adapter;
	
	private final ModeListener listener;
	private final boolean state;
	
	PowerNotifyTask(ProtocolAdapter adapter, ModeListener listener, boolean state){
		this.adapter = adapter;
		this.listener = listener;		
		this.state = state;
	}
	
	@Override
	public final void run() {		
		listener.onPowerChanged(state);
	}	
}
