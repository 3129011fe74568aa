/*
 * Calls onReadyChanged on a ModeListener, always with false because the constructor fixes the
 * state; ProtocolAdapter runs it on a new thread.
 */
package com.mirivo.protocol2;

final class ReadyNotifyTask implements Runnable {
	final ProtocolAdapter adapter;
	private final ModeListener listener;
	private final boolean state;
	
	ReadyNotifyTask(ProtocolAdapter adapter, ModeListener listener){
		this.adapter = adapter;
		this.listener = listener;
		this.state = false; 
	}
	
	@Override
	public final void run() {
		listener.onReadyChanged(state);
	}
}
