/*
 * Names one numbered channel on a ProtocolAdapter and creates the streams that move data over it,
 * a new stream object on every open call. ChannelInputStream reads the cancelled flag and requests
 * no data while it is set. The on and off commands hold the adapter's monitor from send to reply,
 * so no other synchronized adapter call can interleave its packets.
 */
package com.mirivo.protocol2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ProtocolChannel {

	final ProtocolAdapter adapter;
	
	int channelId;
	
	boolean cancelled;
	
	private ProtocolChannel(ProtocolAdapter adapter, int channelId){
		this.adapter = adapter;
		this.channelId = channelId;
	}
	
	ProtocolChannel(ProtocolAdapter adapter, int channelId, byte marker){
		this(adapter, channelId);
	}
	
	public final void cancel(){
		this.cancelled = true;
	}
	
	public final void resume(){
		this.cancelled = false;
	}
	
	public final void sendCommandOff() throws IOException {
    	synchronized (adapter) {
    		// The command carries no payload; readResponse consumes packets until this channel's
    		// reply arrives, or throws if no header comes within a second.
    		adapter.sendCommand(channelId, 0);    	
	    	adapter.readResponse(channelId);
		}
	}
	
	public final void sendCommandOn() throws IOException {
    	synchronized (adapter) {
    		adapter.sendCommand(channelId, 1);    	
	    	adapter.readResponse(channelId);
		}
	}
	
	/**
	 * The input stream of communication channel.
	 * @return the input stream
	 */
	public final InputStream openInputStream() {
		return new ChannelInputStream(this);
	}
	
	/**
	 * The output stream of communication channel.
	 * @return the output stream
	 */
	public final OutputStream openOutputStream() {
		return new ChannelOutputStream(this);
	}
}
