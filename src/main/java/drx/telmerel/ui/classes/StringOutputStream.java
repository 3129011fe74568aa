/*
 * Collects strings as UTF-8 bytes, each followed by a 0 byte, in the inherited buffer, and counts
 * how many were written. E.g. "ab" then "c" give the five bytes 'a', 'b', 0, 'c', 0 and a count of
 * 2.
 */
package drx.telmerel.ui.classes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

//---------------------------------------------------------------------------------//
public final class StringOutputStream extends ByteArrayOutputStream
{
	private int stringCount = 0;

	public int getStringCount() {
		return stringCount;
	}

	public void writeString(String string)
	{
		try
		{
			byte[] bytes = string.getBytes("UTF-8");

			try
			{
				this.write(bytes);
			}
			catch (IOException e) { }

			// The terminator separates consecutive strings.
			this.write(0);
		}
		catch (UnsupportedEncodingException e) { }

		// Counted even if encoding failed and nothing was written.
		stringCount++;
	}
}
