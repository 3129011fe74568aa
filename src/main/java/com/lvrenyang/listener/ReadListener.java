/*
 * Declares one callback method that receives a byte array together with an int length.
 */
package com.lvrenyang.listener;

public interface ReadListener
{
	void onData(byte[] buffer, int datalen);
}
