/*
 * Sends text to b_2.a with three zero arguments; exceptions propagate to the caller.
 */
package com.solvovel.util.receipt;

public final class TextPrinter {
	public static void printText(String data) throws Exception {
		HPRTAndroidSDK.b_2.a(data, 0, 0, 0);
	}
}
