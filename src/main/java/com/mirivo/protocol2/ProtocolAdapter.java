package com.mirivo.protocol2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Carries channel packets over one stream pair: a 4-byte header (channel, command, 16-bit
 * big-endian length) then data. A ReaderTask fills buffer, and readers take bytes from its front
 * with consume.
 */
public final class ProtocolAdapter {

	/**
	 * Contains the channel identifier to get printer status.
	 */
	private static final int CHANNEL_GET_STATUS = 1;
	
	/**
	 * Contains the command which sets protocol mode from the printer.
	 */
	private static final int CMD_SET_PROTOCOL_MODE = 0x02;
	
	/**
	 * Contains bits with status GET_STATUS.
	 */
	private static final int GS_FAILED = 0x01;
	
	/**
	 * Contains bits with status GET_STATUS.
	 */
	private static final int GS_INV_CMD = 0x04;
	
	/**
	 * Contains bits with status GET_STATUS.
	 */
	private static final int GS_BUSY = 0x10;
	
	/**
	 * Contains bits with status GET_STATUS.
	 */
	private static final int GS_POWER_ON = 0x20;
	
	/**
	 * Contains bits with status GET_STATUS.
	 */
	private static final int GS_CMD_ON = 0x01;
	
	/**
	 * Contains bits with status GET_STATUS.
	 */
	private static final int GS_PAPER_ON = 0x02;
	
	/**
	 * Contains bits with status GET_STATUS.
	 */
	private static final int GS_PULSE_ON = 0x04;
	
	/**
	 * Contains the empty byte array.
	 */
	private static final byte[] EMPTY_BYTES = new byte[]{};
	
	/**
	 * Contains streams.
	 */
	InputStream input;
	private OutputStream output;
	
	/**
	 * Contains the buffer and the length of buffered data.
	 */
	byte buffer[];
	int bufferLength;
	
	/**
	 * Contains the current power state.
	 */
	private boolean powerState;
	
	/**
	 * Contains the current pendingNotify mode.
	 */
	private boolean pendingNotify;
	
	/**
	 * Contains the current busy state.
	 */
	private boolean busy;
	
	/**
	 * Contains the last printer status;
	 */
	private int lastStatus;
	
	/**
	 * Contains the timestamp of last activity.
	 */
	private long lastActivity;
	
	/**
	 * Contains the last IO error;
	 */
	IOException ioError;
	
	/**
	 * Contains the event listener.
	 */
	private EventListener eventListener;
	
	/**
	 * Contains the status listener.
	 */
	private StatusListener statusListener;
	
	/**
	 * Contains the mode listener.
	 */
	private ModeListener modeListener;
	
	/**
	 * Contains the protocol support state.
	 */
	private boolean protocolSupported;
	
	/**
	 * Contains the input stream of this object.
	 */
	private InputStream inputStream;
	
	/**
	 * Contains the output stream of this object.
	 */
	private OutputStream outputStream;
	
	static boolean debug = false;
	
	/**
	 * Creates adapter object which is used to communicate with the devices using the protocol.
	 * @param in the input stream
	 * @param out the output stream
	 * @throws IOException any IO error occurs
	 */
	public ProtocolAdapter(InputStream in, OutputStream out) throws IOException {
		if (in == null)
			throw new NullPointerException("The in is null");

		if (out == null)
			throw new NullPointerException("The out is null");
		
		input = in;
		output = out;
			
		// Holds 4096 bytes; ReaderTask waits to copy incoming bytes that do not fit yet.
		buffer = new byte[4096];
		bufferLength = 0;
		
		powerState = false;
		pendingNotify = false;
		busy = false;
		lastActivity = System.currentTimeMillis();
		
		// The reader thread must run before detectProtocolMode, which waits for bytes to appear in
		// buffer.
		new Thread(new ReaderTask(this)).start();
		
		protocolSupported = detectProtocolMode();
	}
	
	/**
	 * Requests data over the specified channel.
	 * @param channelId the channel identifier
	 * @param data the destination buffer
	 * @param size the size of the destination buffer
	 * @return the number of bytes received
	 * @throws IOException if error occurs
	 */
	synchronized int request(int channelId, byte[] data, int size) throws IOException {
		// Sends command 3 and copies the reply; a reply longer than size throws and leaves data
		// untouched.
		throttle();
		
		sendCommand(channelId, 3);
		
		byte[] response = readResponse(channelId);
		if (response.length > size) {
			throw new IOException("Insufficient buffer size");
		}
		
		lastActivity = System.currentTimeMillis();
		System.arraycopy(response, 0, data, 0, response.length);
		return response.length;
	}
		
	/**
	 * Converts bytes to hexadecimal.
	 * @param data the data array
	 * @param count the count elements
	 * @return string with hexadecimal digits
	 */
	private final static String toHex(byte data[], int count){
		final char digits[] = {
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
		};
		
		// Three chars per byte, two hex digits and a space: bytes 0xAB 0x01 give "AB 01 ".
		char[] hexData = new char[count * 3];
		
		int p = 0;
		for (int i = 0; i < count; ++i) {			 
			hexData[p++] = digits[(data[i + 0] >> 4) & 0x0F];			
			hexData[p++] = digits[(data[i + 0] >> 0) & 0x0F];
			hexData[p++] = ' '; 
		}
		
		return new String(hexData, 0, p);
	}
	
	/**
	 * Send the packet directly
	 * @param channelId
	 * @param command
	 * @param data
	 * @throws IOException 
	 */
	private void sendPacket(int channelId, int command, byte [] data) throws IOException {
		this.writePacket(channelId, command, data, 0, 0 );
	}
	
	/**
	 * Write packet directly to the stream. 
	 * The data is not split, padded or service data is not added. 
	 * @param channelId the channel identifier
	 * @param command the command code
	 * @param data the data
	 * @param offset the offset where to start
	 * @param dlen the length number bytes to write
	 * @throws IOException if error occurs
	 */
	private void writePacket(int channelId, int command, byte [] data, int offset, int dlen) throws IOException {
		// A dlen of 300 gives length bytes 0x01 0x2C.
		byte [] packet = new byte [ 4 + dlen];
		
		packet[0] = (byte)channelId;
		packet[1] = (byte) command;
		packet[2] = (byte)(dlen >> 8);
		packet[3] = (byte)(dlen & 0xFF);
				
		// A dlen of 0 copies nothing, so an empty data array is accepted.
		System.arraycopy(data, offset, packet, 4, dlen);
		
		int length = packet.length;
				
		output.write(packet, 0, length);
		output.flush();

		logPacket(">> ", packet, length);
	}
	
	/**
	 * Writes data.
	 * @param channelId the channel identifier
	 * @param data the data to be sent
	 * @param offset the offset where to start
	 * @param dlen the length number bytes to write
	 * @throws IOException if error occurs
	 */
	final synchronized void writeData(int channelId, byte[] data, int offset, int dlen) throws IOException {
		// Splits data into chunks of at most 2044 bytes, so a packet with its header is at most
		// 2048 bytes. For example, 5000 bytes go out as 2044, 2044 and 912. Each chunk waits for
		// its response.
		throttle();

		while(dlen > 0){
			int pcl = Math.min(dlen, 2044);
			
			writePacket(channelId, 0x02, data, offset, pcl);
										
			readResponse(channelId);
							
			// While status bit 0x02 is set, the same chunk is resent every 50 ms; offset does not
			// advance.
			if ((lastStatus & 0x02) != 0) {
				try {
					Thread.sleep(50); // Wait 50ms and try again.
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			
			offset += pcl;
			dlen -= pcl;			
		}
		
		lastActivity = System.currentTimeMillis();		
	}
	
	/**
	 * Drops count bytes from the front, clamped to bufferLength, and shifts the rest down. This
	 * runs under the buffer lock because ReaderTask appends at the same time.
	 */
	final void consume(int count) {
		synchronized (buffer) {
			if(count > bufferLength) {
				count = bufferLength;
			}
			
			bufferLength -= count;			
			System.arraycopy(buffer, count, buffer, 0, bufferLength);
		}
	}
	
	/**
	 * Polls every 10 ms. A stored reader error is thrown before the timeout check. start holds the
	 * deadline, not the start time.
	 */
	private final void waitForBytes(int count, int timeout) throws IOException {
		long start = System.currentTimeMillis() + timeout; 
		
		while (bufferLength < count){
			if (ioError != null) {
				throw ioError;
			}
			
			if (start < System.currentTimeMillis()) {
				throw new IOException("Timeout");
			}
			
			try {
				Thread.sleep(10);
			} catch (InterruptedException ignore) {
				
			}
		}		
	}
		
	private static void log(String txt) {
		if (debug) System.out.println(txt);
	}
	
	static void logPacket(String prefix, byte [] data, int count) {
		if (debug) log("<ProtocolAdapter> " + prefix + toHex(data, count) + "(" + count + ")");
	}
	
	public static void setDebug(boolean value) {
		debug = value;
	}
	
	final void sendCommand(int channelId, int command) throws IOException {
		sendPacket(channelId, command, EMPTY_BYTES);
	}
	
	final int available() {
		synchronized (buffer) {
			return bufferLength;
		}
	}
	
	/**
	 * Reads response over the specified channel identifier.
	 * @param channelId the channel identifier
	 * @return the response data
	 * @throws IOException if timeout
	 */
	byte[] readResponse(int channelId) throws IOException {
		// Consumes packets until one answers channelId; packets for other channels are discarded.
		for (;;) {
			// Skip leading 0x2B bytes if any.
			if (bufferLength > 0 && buffer[0] == 0x2B) {
				consume(1);
				continue;
			}

			// Ensure we got a header.
			waitForBytes(4, 1000);
			
			int ch = buffer[0] & 0xFF;
			int command = buffer[1] & 0xFF;
			int dlen = (buffer[2] & 0xFF) << 8 | buffer[3] & 0xFF;
			byte data[] = EMPTY_BYTES;

			// A channel byte without 0x80 marks a header-only event. Its length field carries flag
			// bits, each of which starts a listener, and no data follows.
			if ((ch & 0x80) == 0) {
				if ((dlen & GS_CMD_ON) != 0) {
					EventListener listener = eventListener;
					if (listener != null) {
						new Thread(new EventNotifyTask(this, listener)).start();
					}
				}
				
				if ((dlen & GS_PAPER_ON) != 0) {
					notifyStatusListener(false);
				}
				
								
				if ((dlen & GS_PULSE_ON) != 0) {
					notifyPowerChanged(true);
					
				}

				if ((dlen & GS_POWER_ON) != 0) {
					notifyPowerChanged(false);
				}	
				
				if ((dlen & 0x10) != 0) {
					notifyStatusListener(true);
				}

				dlen = 0; // Returns header only packets.
			} else if (dlen > 0) {
				// Ensure we got data.
				waitForBytes(4 + dlen, 1000);
				
				data = new byte[dlen];
				System.arraycopy(buffer, 4, data, 0, dlen);
			}

			consume(4 + dlen);

			// Replies carry the channel ID with 0x80 set, and XOR strips it. The command byte
			// becomes lastStatus.
			if ((ch ^ 0x80) == channelId) {
				lastStatus = command;
									
				if ((ch ^ 0x80) == CHANNEL_GET_STATUS) {					
					// These throw only after the packet has been consumed, so the buffer stays
					// aligned on the next header.
					if ((lastStatus & GS_FAILED) > 0) {
						throw new IOException("Command failed");
					} else if ((lastStatus & GS_INV_CMD) > 0) {
						throw new IOException("Invalid command");
					} 
					
					ModeListener listener = modeListener;
					if (listener != null && pendingNotify) {						
						pendingNotify = false;
						new Thread(new ReadyNotifyTask(this, listener)).start();						
					}
					
					if ((lastStatus & GS_BUSY) > 0) {						
						notifyBusy(true);						
					} else {
						notifyBusy(false);
					}
					
					if ((lastStatus & GS_POWER_ON) > 0) {
						notifyPowerChanged(true);
					} else {
						notifyPowerChanged(false);
					}
					
				}

				return data;
			}
		}
	}
	
	private void notifyStatusListener(boolean isPatPresented) {
		StatusListener listener = statusListener;
		if (listener != null) {			
			new Thread(new StatusNotifyTask(this, listener, isPatPresented)).start();
		}		
	}
	
	/**
	 * With no listener set, powerState is not updated, so the first change after one is set is
	 * still reported. Each callback gets its own thread, so listeners may run concurrently and out
	 * of order.
	 */
	private void notifyPowerChanged(boolean state) {
		ModeListener listener = modeListener;
		if (listener != null && powerState != state) {
			powerState = state;			
			new Thread(new PowerNotifyTask(this, listener, state)).start();						
		}
	}
	
	private void notifyBusy(boolean state) {
		ModeListener listener = modeListener;
		if (listener != null && busy != state) {
			busy = state;			
			new Thread(new BusyNotifyTask(this, listener, state)).start();						
		}
	}
	
	/**
	 * Tries to detect is protocol mode supported by the printer.
	 * @return true if supported, else false
	 * @throws IOException the any I/O errors occur
	 */
	private boolean detectProtocolMode() throws IOException {		
		// Drains stale input until a 50 ms pause brings nothing new, so old bytes are not taken as
		// the reply. Any 4 bytes within 500 ms count as support and are discarded.
		log("Get if printer is into protocol mode");
		
		do {
			consume(2048);
			
			try {
				Thread.sleep(50);
			} catch (InterruptedException ignore) {
				
			}
			
		} while (available() > 0);
		
		sendCommand(1, CMD_SET_PROTOCOL_MODE);
		
		try {
			waitForBytes(4, 500);
		} catch (IOException e) {
			log("Protocol mode enabled");
			return false;
		}
		
		consume(2048);		
		log("Protocol mode disabled");
		return true;
	}
	
	/**
	 * Throttles the next command to be processed more than 10ms after the previous one.
	 */
	private void throttle() {
		// Keeps commands at least 10 ms after lastActivity: 3 ms since then means a 7 ms sleep.
		// Only request and writeData update lastActivity.
		long now = System.currentTimeMillis();
		long throttle = now - lastActivity;
		
		if(throttle < 10) {
			try {
				Thread.sleep(10 - throttle);
			} catch (InterruptedException ignore) {
				
			}
		}
	}
		
	/**
	 * Opens a communication channel from the current peer to the device
	 * @param channelId the channel identifier
	 * @return the new channel 
	 */
	public final ProtocolChannel openChannel(int channelId) {
		// This throws an Error, not an exception, so catch blocks for IOException will not see it.
		if (!protocolSupported) {
			throw new IllegalAccessError("Protocol mode is not supported");
		}
		
		return new ProtocolChannel(this, channelId, (byte) 0);
	}
	
	/**
	 * Closes the adapter
	 */
	public final synchronized void close() {
		// ioError is set first so the reader loop and waitForBytes stop; errors from closing are
		// ignored.
		ioError = new IOException("The object is closed");		
		try {
			input.close();
		} catch (IOException ignore) {
			
		}

		try {
			output.close();
		} catch (IOException ignore) {
			
		}
	}
	
	public final void setEventListener(EventListener listener) {
		eventListener = listener;
	}

	public final void setStatusListener(StatusListener listener) {
		statusListener = listener;
	}
	
	public final void setModeListener(ModeListener listener) {
		modeListener = listener;
	}
	
	public final boolean isProtocolSupported() {
		return protocolSupported;
	}
		
	public final InputStream getInputStream() {
		if (inputStream == null) {
			// Shares the adapter buffer, so reading it removes bytes that readResponse parses.
			inputStream = new ProtocolInputStream(this);
		}

		return inputStream;
	}
		
	public final OutputStream getOutputStream() {
		if (outputStream == null) {
			// Returns the raw output stream; writes to it skip packet framing and throttling.
			outputStream = output;
		}
		
		return outputStream;
	}

}
