/*
 * Accepts TCP connections on port 8006 on a thread that the constructor starts, and hands each
 * socket, with keep-alive and no-delay set, to the SocketListener. stop() clears running and
 * closes the server socket, so a blocked accept() throws and the loop ends.
 */
package com.mirivo.examples.printersample.socket;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public final class SocketAcceptor implements Runnable {
	
	private SocketListener listener;
	private ServerSocket serverSocket;
	private boolean running;
	
	public SocketAcceptor(SocketListener listener)
		throws IOException {		
	
		if (listener == null) {
			throw new NullPointerException("The listener is null");
		}
		
		this.listener = listener;
		// Asks for a backlog of 1, so few connections can wait while the loop is inside the
		// listener.
		this.serverSocket = new ServerSocket(8006, 1);
		this.running = true;
	
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public final void stop() throws IOException {
		this.running = false;
		this.serverSocket.close();
	}
	
	@Override
	public final void run() {
		
		while (this.running) {
			Socket socket = null;
			
			try {
				socket = this.serverSocket.accept();
				socket.setKeepAlive(true);
				socket.setTcpNoDelay(true);
			}
			catch (IOException e) {
				break;
			}
			
			try {
				this.listener.onSocketAccepted(socket);
			}
			catch (Exception e) {
				// do nothing
			}
			
		}
		
	}
	
}
