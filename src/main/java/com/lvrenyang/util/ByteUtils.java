/*
 * Static helpers for byte arrays: hex text in both directions, copying, prefix comparison,
 * concatenation, space stripping, 0xFF filling and random 8-byte keys.
 */
package com.lvrenyang.util;

import java.security.SecureRandom;
import java.util.Locale;

public final class ByteUtils {
	public static String byteToHex(byte bt) {
		// Masking with 0xff keeps negative bytes positive, so (byte) -1 becomes FF and not
		// FFFFFFFF.
		String str = Integer.toHexString((int) bt & 0xff).toUpperCase(
				Locale.getDefault());
		// Pads one digit to two, so 10 becomes 0x0A.
		return str.length() == 1 ? ("0x0" + str) : ("0x" + str);
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String str = Integer.toHexString((int) bytes[i] & 0xff)
					.toUpperCase(Locale.getDefault());
			if (str.length() == 1) {
				sb.append("0x0" + str);
			} else {
				sb.append("0x" + str);
			}
			// Every sixteenth byte is followed by a newline instead of a space, and the last byte
			// is followed by a separator too.
			if (i % 16 != 15) {
				sb.append(" ");
			} else {
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Same format, but it starts at index and ends lines with CRLF; index + length must not go
	 * past the array.
	 */
	public static String bytesToHexRange(byte[] bytes, int index, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			String str = Integer.toHexString((int) bytes[i + index] & 0xff)
					.toUpperCase(Locale.getDefault());
			if (str.length() == 1) {
				sb.append("0x0" + str);
			} else {
				sb.append("0x" + str);
			}
			if (i % 16 != 15) {
				sb.append(" ");
			} else {
				sb.append("\r\n");
			}
		}
		return sb.toString();
	}

	public static void copyBytes(byte[] src, int src_offset, byte[] dest,
			int dest_offset, int size) {
		for (int i = 0; i < size; i++) {
			dest[dest_offset + i] = src[src_offset + i];
		}
	}

	private static boolean isHexChar(char c) {
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')
				|| (c >= 'A' && c <= 'F');
	}

	// indexed by (char - '0'): '0'..'9' at 0..9, 'A'..'F' at 17..22
	private final static byte[] NIBBLE_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8,
			9, 0, 0, 0, 0, 0, 0, 0, 10, 11, 12, 13, 14, 15 };

	/**
	 * Compares only the first len bytes; it returns false when a is null or either array is
	 * shorter than len, and true when len is 0.
	 */
	public static boolean isPrefixEqual(byte[] a, byte[] b, int len) {
		boolean ret = true;
		if (a == null || len + 0 > a.length || len + 0 > b.length)
			return false;
		for (int i = 0; i < len; i++) {
			if (a[i + 0] != b[i + 0])
				return false;
		}
		return ret;
	}

	public static byte[] randomBytes() {
		byte[] key = new byte[8];
		SecureRandom r = new SecureRandom();
		for (int i = 0; i < 8; i++) {
			// nextInt(256) gives 0 to 255, and the cast maps 128 to 255 onto negative byte values.
			key[i] = (byte) r.nextInt(256);
		}
		return key;
	}

	/**
	 * Returns null for odd length or any non-hex character; for example "1a" gives the single byte
	 * 0x1A.
	 */
	public static byte[] hexToBytes(String str) {
		int len = str.length();

		if ((len % 2) != 0)
			return null;

		byte[] ret = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			char c_h = str.charAt(i + 0);
			char c_l = str.charAt(i + 1);
			if (!isHexChar(c_h) || !isHexChar(c_l))
				return null;

			// Subtracting 32 turns an ASCII lowercase letter into uppercase, so the table only
			// needs 'A' to 'F'; 'a' becomes 'A', index 17, value 10.
			if (c_h >= 'a')
				c_h -= 32;
			if (c_l >= 'a')
				c_l -= 32;

			ret[i / 2] = (byte) (((NIBBLE_VALUES[(int) (c_h - '0')] << 4) & 0xf0) | (NIBBLE_VALUES[(int) (c_l - '0')] & 0xf));
		}
		return ret;
	}

	/**
	 * First sums the lengths to size the result, then copies each array in order.
	 */
	public static byte[] concatBytes(byte[][] bytes) {
		int bytes_len = 0;
		for (int i = 0; i < bytes.length; i++) {
			bytes_len += bytes[i].length;
		}
		byte[] bytes_new = new byte[bytes_len];
		bytes_len = 0;
		for (int i = 0; i < bytes.length; i++) {
			for (int j = 0; j < bytes[i].length; j++) {
				bytes_new[bytes_len++] = bytes[i][j];
			}
		}
		return bytes_new;
	}

	public static StringBuilder stripSpaces(String str) {
		StringBuilder sb = new StringBuilder();
		final int n = str.length();
		for (int i = 0; i < n; i++) {
			final char c = str.charAt(i);
			if (c != ' ')
				sb.append(c);
		}
		return sb;
	}

	private final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Writes two uppercase hex digits per byte with no prefix or separator; 0xAB becomes "AB".
	 */
	public static StringBuilder encodeHex(byte[] bytes, int start, int len) {
		StringBuilder sb = new StringBuilder();

		for (int i = start; i < start + len; i++) {
			sb.append(new char[] { HEX_DIGITS[(bytes[i] >> 4) & 0x0f],
					HEX_DIGITS[bytes[i] & 0x0f] });

		}
		return sb;
	}

	public static void fillWithFF(byte[] data) {
		// Always writes exactly 256 bytes, so data must hold at least 256.
		for (int i = 0; i < 256; i++) {
			data[i] = (byte) 0xff;
		}
	}
}
