/*
 * Calls an EventListener's onEvent once; ProtocolAdapter starts each instance on a new thread when
 * a header-only packet flags an event.
 */
package com.mirivo.protocol2;

final class EventNotifyTask implements Runnable{
	
	final ProtocolAdapter adapter;
	private final EventListener listener;
	
	EventNotifyTask(ProtocolAdapter adapter, EventListener listener){
		this.adapter = adapter;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.onEvent();
	}	

}
