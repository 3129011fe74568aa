/*
 * Parses dotted IPv4 text into four bytes and returns null for any other input.
 */
package com.lvrenyang.util;

public final class IpParser {

	public static byte[] parseIpv4(String hostname) {
		byte[] data = new byte[4];

		StringBuilder sb = new StringBuilder(String.valueOf(hostname));
		sb.append(".");

		int count = 0;

		int startpt = 0;
		for (int i = 0; i < sb.length(); i++) {
			if ('.' == sb.charAt(i)) {
				if (i - startpt > 3 || i - startpt <= 0)
					return null;
				int val = 0;
				try {
					val = Integer.parseInt(sb.substring(startpt, i));
					if (val < 0 || val > 255)
						return null;
					if (count == 4)
						return null;
					data[count++] = (byte) val;
					startpt = i + 1;
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}

		if (count != 4)
			return null;

		return data;
	}
}
