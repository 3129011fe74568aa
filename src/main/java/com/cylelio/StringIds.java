/*
 * Holds integer handles that the listeners pass to Toast.makeText and Context.getString to fetch
 * localized messages and labels. Every field is a compile-time constant, so its value is copied
 * into each class that reads it. Changing a value therefore means rebuilding those classes.
 */
package com.cylelio;

public final class StringIds {
	public StringIds() {
	}

	/**
	 * Shown by the demo print when a printer that is neither USB nor WiFi reports status 3.
	 */
	public static final int PrintIsNotReady = 2131165362;
	public static final int action_settings = 2131165338;
	public static final int app_name = 2131165184;
	public static final int bold = 2131165200;
	public static final int btnConnectBT = 2131165352;
	public static final int btnConnectLAN = 2131165355;
	public static final int btnConnectUSB = 2131165354;
	public static final int btnConnectWiFi = 2131165353;
	public static final int btnDisplayRemainingPower = 2131165382;
	public static final int btn_scan_wifi = 2131165377;
	public static final int btnprint = 2131165356;
	public static final int btnscanbluetooth = 2131165357;
	public static final int button_scan = 2131165371;
	public static final int cancel = 2131165340;
	public static final int connect = 2131165237;
	public static final int connect_last_printer = 2131165349;
	public static final int connected = 2131165360;
	/**
	 * Used twice on a failed connect: as status text through getString, and in the USB toast
	 * together with the printer model.
	 */
	public static final int connecterr = 2131165359;
	public static final int err_noIP = 2131165363;
	public static final int get_device_err = 2131165375;
	public static final int have_printer = 2131165345;
	/**
	 * heightsize, heightwidthsize, widthsize, bold, underline and minifront are resolved with
	 * getString and put in front of the user's text in the demo style blocks.
	 */
	public static final int heightsize = 2131165366;
	public static final int heightwidthsize = 2131165368;
	public static final int import_ip_hint = 2131165380;
	public static final int import_print_text = 2131165381;
	public static final int language = 2131165358;
	public static final int message_quit_title = 2131165348;
	public static final int minifront = 2131165365;
	public static final int no_printer = 2131165344;
	public static final int no_printer_object = 2131165379;
	public static final int no_wifi_adhoc = 2131165378;
	public static final int none_paired = 2131165372;
	public static final int ok = 2131165341;
	public static final int originalsize = 2131165364;
	public static final int print_text = 2131165350;
	public static final int printer = 2131165351;
	public static final int quit = 2131165339;
	public static final int scan_error = 2131165346;
	public static final int scan_success = 2131165347;
	public static final int scan_wifi_title = 2131165376;
	public static final int scanning = 2131165373;
	public static final int select_device = 2131165374;
	public static final int sureExit = 2131165342;
	public static final int title_other_devices = 2131165370;
	public static final int title_paired_devices = 2131165369;
	public static final int txtRemainingPower = 2131165383;
	public static final int underline = 2131165195;
	public static final int warmTips = 2131165343;
	/**
	 * Shown when a printer object exists but isReady returns false.
	 */
	public static final int warmingconnect = 2131165361;
	public static final int widthsize = 2131165367;
}
