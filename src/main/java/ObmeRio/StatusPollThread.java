/*
 * Polls the printer on a background thread and posts each reply to a Handler as a byte array under
 * the key Status. The caller sets the public fields before start. run maps command through the
 * registry to a query name, then every interval milliseconds, at least 1000, sends the matching
 * query bytes and collects the replies. The loop ends once the thread is interrupted or the
 * registry's pending flag is false, and it skips polling while busy is set.
 */
package ObmeRio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class StatusPollThread extends Thread
{
	public String command;
	public Handler handler;
	public int interval;

	public PrinterModelRegistry state;
	public PrinterConnection connection;

	byte[] response;
	
	/**
	 * For "1004" it sends four three-byte queries that differ only in the last byte, 1 to 4, and
	 * concatenates the replies in order. "1B76" sends one two-byte query, and any other name
	 * yields the single byte -1. A failed query contributes one -1 byte, so four one-byte replies
	 * give a 4-byte result. An interrupt during a pause returns just -1.
	 */
	private byte[] getCommandBytes(String commandName) {
	    byte[] arrayOfByte = new byte[255];
	    byte[] buf = new byte[3];
	    int len = 0;
	    try {
	      if (commandName.equals("1004")) {
	    	  buf[0] = (byte) 16;
		      buf[1] = (byte) 4;
		      buf[2] = (byte) 1;
	        
	        byte[] tmpBytes = sendAndRead(buf, 3);
	        for (int i = 0; i < tmpBytes.length; ++i) { arrayOfByte[i + len] = tmpBytes[i]; }
	        len += tmpBytes.length;
	        
	        buf[2] = (byte) 2;
	        
	        tmpBytes = sendAndRead(buf, 3);
	        for (int i = 0; i < tmpBytes.length; ++i) { arrayOfByte[i + len] = tmpBytes[i]; }
	        len += tmpBytes.length;
	        
	        buf[2] = (byte) 3;
	        
	        tmpBytes = sendAndRead(buf, 3);
	        for (int i = 0; i < tmpBytes.length; ++i) { arrayOfByte[i + len] = tmpBytes[i]; }
	        len += tmpBytes.length;
	        
	        buf[2] = (byte) 4;
	        
	        tmpBytes = sendAndRead(buf, 3);
	        for (int i = 0; i < tmpBytes.length; ++i) { arrayOfByte[i + len] = tmpBytes[i]; }
	        len += tmpBytes.length;
	        
	        
	      } else if (commandName.equals("1B76")) {
	    	  buf[0] = (byte) 27;
		      buf[1] = (byte) 118;
	        byte[] tmpBytes = sendAndRead(buf, 2);
	        for (int i = 0; i < tmpBytes.length; ++i) { arrayOfByte[i + len] = tmpBytes[i]; }
	        len += tmpBytes.length;
	      } else {
	        arrayOfByte[0] = (byte) -1;len=1;
	      }

	      byte[] tmpResult = new byte[len];
	      for (int i = 0; i < tmpResult.length; ++i) { tmpResult[i] = arrayOfByte[i]; }
	      
	      return tmpResult;
	    } catch (InterruptedException ex) {
	    	ex.printStackTrace();
	    	byte[] tmpResult = new byte[1];
		      tmpResult[0] = (byte) -1;
	    	return tmpResult;
	    }
	  }
	

	/**
	 * Returns the reply bytes, or a single -1 when the write count is 0 or less or the read
	 * returns 0 or less. The 100 ms pause gives the reply time to arrive.
	 */
	private byte[] sendAndRead(byte[] buf, int length) throws InterruptedException  {
	    byte[] tmpData = new byte[255];
	    
	    int writeCount = connection.write(buf, length);
	    
	    if(writeCount <= 0) {
	    	byte[] tmpResult = new byte[1];
		      tmpResult[0] = (byte) -1;
	    	return tmpResult;
		}
	    Thread.sleep(100L);
	    int readCount = connection.read(tmpData);
	    
	    byte[] tmpResult;
	    
	    if(readCount <= 0) {
	    	tmpResult = new byte[1];
		      tmpResult[0] = (byte) -1;
	    }else {
	    	tmpResult = new byte[readCount];
		    for (int i = 0; i < tmpResult.length; ++i) { tmpResult[i] = tmpData[i]; }
	    }
	    
	    return tmpResult;
	    
	}
	
	@Override
	public final void run()
	{
		super.run();
		String modelCode = this.state.getModelCode(this.command);

		// A non-positive interval ends the thread without polling. Otherwise 250 is raised to
		// 1000, while 1500 stays as it is.
		if (this.interval <= 0) { return; }

		// poll no more often than once per second
		this.interval = this.interval < 1000 ? 1000 : this.interval;

		while ((!Thread.currentThread().isInterrupted()) && (this.state.pending))
		{
			if (this.state.busy) continue;

			try
			{
				Thread.sleep(this.interval);
				// blocked is true only during the query and the post. If either throws, it is
				// cleared in the catch.
				this.state.blocked = true;
				response = getCommandBytes(modelCode);
				// Each poll builds a new Message whose Bundle carries the raw reply, including any
				// -1 failure markers, for the handler's thread to read.
				Message msg = new Message();

				Bundle bundle = new Bundle();
				bundle.putByteArray("Status", response);
				msg.setData(bundle);

				handler.sendMessage(msg);
				this.state.blocked = false;
			}
			catch (Exception localException1)
			{
				localException1.printStackTrace();
				this.state.blocked = false;
			}
		}
	}
}
