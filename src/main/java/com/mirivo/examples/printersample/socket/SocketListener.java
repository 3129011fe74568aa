/*
 * Callback that SocketAcceptor calls on its thread for each accepted socket.
 */
package com.mirivo.examples.printersample.socket;

import java.net.Socket;

public interface SocketListener {
	
	void onSocketAccepted(Socket socket);
	
}
