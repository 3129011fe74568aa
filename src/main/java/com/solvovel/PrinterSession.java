/*
 * Wraps one print job in printer setup and finishing commands driven by stored settings. prepare
 * (or begin) loads five integers; open resets the printer, selects the character table and sets
 * the matching Java charset for later text; close sends a feed, cut, drawer or buzzer command for
 * each setting above 0. open and close read the fields that prepare fills, so without it they act
 * on zeros: the entry-0 table and charset, and no finishing commands.
 */
package com.solvovel;

import android.content.Context;

/**
 * One print job on the open port. Before printing it sets the printer up (init and the code page);
 * after printing it applies the settings that Activity_Setting stores (feeds, cut, cash drawer,
 * buzzer). Callers use either prepare/open/close or begin/end.
 */
final class PrinterSession {
	/** ESC t table and Java charset of each entry of the codepage array, in its order. */
	private static final int[] codeTables = { 0, 2, 3, 4, 5, 16, 19 };
	/**
	 * Parallel to codeTables and indexed by the same stored codepage, so a stored value above 6
	 * makes open throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] charsets = { "Cp437", "Cp850", "Cp860", "Cp863", "Cp865", "Cp1252", "Cp858" };

	private final HPRTAndroidSDK.e settings;
	private int codepage, cut, cashdrawer, buzzer, feeds;

	PrinterSession(Context context) {
		settings = new HPRTAndroidSDK.e(context);
	}

	/** Reads the stored settings (the index part of each); one never stored counts as 0. */
	void prepare() {
		codepage = setting("Codepage");
		cut = setting("Cut");
		cashdrawer = setting("Cashdrawer");
		buzzer = setting("Buzzer");
		feeds = setting("Feeds");
	}

	private int setting(String key) {
		String value = settings.a(key).split(",")[0];
		// A stored "3,x" gives 3; a non-numeric index part throws NumberFormatException.
		return value.equals("") ? 0 : Integer.parseInt(value);
	}

	void open() {
		HPRTAndroidSDK.b_2.write(new byte[] { 0x1B, '@', 0x1B, 't', (byte) codeTables[codepage] });
		HPRTAndroidSDK.b_2.encoding = charsets[codepage];
	}

	/** Feeds (ESC d), cuts (1 partial, 2 full), opens drawer 1 or 2 (ESC p) and beeps (ESC B). */
	void close() {
		// The count is cast to a byte, so values above 255 wrap.
		if (feeds > 0) HPRTAndroidSDK.b_2.write(new byte[] { 0x1B, 'd', (byte) feeds });
		if (cut > 0) HPRTAndroidSDK.b_2.b(cut == 1 ? 0x42 : 0x41, 0);
		if (cashdrawer > 0) HPRTAndroidSDK.b_2.write(new byte[] { 0x1B, 'p', (byte) (cashdrawer - 1), 50, (byte) 250 });
		if (buzzer > 0) HPRTAndroidSDK.b_2.write(new byte[] { 0x1B, 'B', (byte) buzzer, 3 });
	}

	void begin() {
		prepare();
		open();
	}

	void end() {
		close();
	}
}
