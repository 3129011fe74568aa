/*
 * Fixed integer identifier constants grouped in a holder class; the public constructor sets
 * nothing, and every field is static and final.
 */
package com.cylelio;

public final class WidgetIds {
	public WidgetIds() {
	}

	/**
	 * Each value is a compile-time constant, so any class that reads it gets the number copied in
	 * when it is built, and changing a value means rebuilding those classes.
	 */
	public static final int Quit = 2131558815;
	public static final int btnBT = 2131558596;
	public static final int btnDisplayRemainingPower = 2131558685;
	public static final int btnPrint = 2131558415;
	public static final int btnPrintTelmeRel = 2131558688;
	public static final int btnUSB = 2131558598;
	public static final int btnWiFi = 2131558682;
	public static final int button_scan = 2131558549;
	public static final int edtPrintText = 2131558687;
	public static final int itemName2 = 2131558683;
	public static final int lblPrintList = 2131558680;
	public static final int new_devices = 2131558548;
	public static final int paired_devices = 2131558546;
	public static final int spn_language = 2131558684;
	public static final int spn_printer_list = 2131558595;
	public static final int title_new_devices = 2131558547;
	public static final int title_paired_devices = 2131558545;
	public static final int txtIPAddress = 2131558681;
	public static final int txtRemainingPower = 2131558686;
	public static final int txtTips = 2131558599;
}
