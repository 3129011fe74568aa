/*
 * Turns a fixed-length byte field that may end early at a zero byte into a String.
 */
package com.mirivo.examples.printersample.util;

public final class StringUtil {

	/** The characters of len bytes from off, up to the first zero byte. */
	public static String fromBytes( byte[] data, int off, int len ) {
		StringBuilder sb = new StringBuilder();
		// Stops at the first zero byte or after len bytes; when no zero comes first, off + len
		// must not pass data.length.
		for( int i = off; i < off + len && data[i] != 0; i++ ) {
			// Masking with 0xFF reads each byte as unsigned, so byte -1 becomes char 255 rather
			// than a negative value.
			sb.append( (char)(data[i] & 0xFF) );
		}
		return sb.toString();
	}
}
