/*
 * Gives int constants descriptive names so other code can refer to them without bare numbers;
 * nothing here executes. Each field is a public static final int with a literal value. That makes
 * it a compile-time constant that javac copies into every class reading it, so editing a number
 * changes nothing there until those classes are recompiled. Related names form groups, and several
 * groups are split across the file.
 */
package com.solvovel;

/**
 * Apart from app_name (2131165184) and action_settings (2131165338), the values fill 2131165384
 * through 2131165545 with no gap and no repeat. Any two constants can therefore sit in one switch,
 * and a new constant given a value inside that span would duplicate an existing one.
 */
public final class StringIds {
	public static final int activity_1dbarcodes_btnhelp = 2131165461;
	public static final int activity_1dbarcodes_data = 2131165463;
	public static final int activity_1dbarcodes_height = 2131165464;
	public static final int activity_1dbarcodes_layout = 2131165466;

	/**
	 * Declaration order is not value order. activity_1dbarcodes_type (2131165462) is declared
	 * after activity_1dbarcodes_layout (2131165466), yet numerically it falls between btnhelp
	 * (2131165461) and data (2131165463).
	 */
	public static final int activity_1dbarcodes_type = 2131165462;
	public static final int activity_1dbarcodes_width = 2131165465;

	/**
	 * The four cut constants take 2131165497 to 2131165500, with partialcut (2131165498) declared
	 * after fullcutwithfeed (2131165499).
	 */
	public static final int activity_cut_fullcut = 2131165497;
	public static final int activity_cut_fullcutwithfeed = 2131165499;
	public static final int activity_cut_partialcut = 2131165498;

	public static final int activity_cut_partialcutwithfeed = 2131165500;
	/**
	 * open12 (2131165513) is declared before open2 (2131165512), so by value the order is open1,
	 * open2, open12.
	 */
	public static final int activity_cashdrawer_open1 = 2131165511;
	public static final int activity_cashdrawer_open12 = 2131165513;
	public static final int activity_cashdrawer_open2 = 2131165512;
	/**
	 * The activity_devicelist constants span 2131165427 to 2131165435, but get_device_err,
	 * none_paired, scanning and select_device are declared further down.
	 */
	public static final int activity_devicelist_bond_error = 2131165435;
	public static final int activity_devicelist_button_scan = 2131165429;
	public static final int activity_devicelist_connect = 2131165433;
	public static final int activity_devicelist_title_other_devices = 2131165428;
	public static final int activity_devicelist_title_paired_devices = 2131165427;
	/**
	 * The six activity_downloadnv constants occupy 2131165539 to 2131165544, directly after the
	 * highest activity_image_manage value, 2131165538.
	 */
	public static final int activity_downloadnv_btnselectimage = 2131165540;
	public static final int activity_downloadnv_download = 2131165541;
	public static final int activity_downloadnv_freesize = 2131165543;
	public static final int activity_downloadnv_image = 2131165539;
	public static final int activity_downloadnv_imagesize = 2131165542;
	public static final int activity_downloadnv_totalsize = 2131165544;
	public static final int activity_esc_function_btn1dbarcodes = 2131165417;
	public static final int activity_esc_function_btncut = 2131165420;
	/**
	 * The thirteen activity_esc_function constants fill 2131165414 to 2131165426 exactly, one
	 * value each, and no other name falls in that span.
	 */
	public static final int activity_esc_function_btngetprinterstatus = 2131165414;
	public static final int activity_esc_function_btngetremainingpower = 2131165426;
	public static final int activity_esc_function_btnimagemanage = 2131165425;
	public static final int activity_esc_function_btnopencashdrawer = 2131165415;
	public static final int activity_esc_function_btnpagemode = 2131165424;
	public static final int activity_esc_function_btnpdf417 = 2131165419;
	public static final int activity_esc_function_btnprintimagefile = 2131165422;
	public static final int activity_esc_function_btnprintprnfile = 2131165423;
	public static final int activity_esc_function_btnqrcode = 2131165418;
	public static final int activity_esc_function_btnsamplereceipt = 2131165416;
	public static final int activity_esc_function_btntextformatting = 2131165421;
	public static final int activity_image_gallery = 2131165515;
	public static final int activity_image_photo = 2131165514;
	/**
	 * The activity_global constants take 2131165385 to 2131165393; yes, no, warning and cmd_send
	 * are declared elsewhere in the file.
	 */
	public static final int activity_global_align = 2131165389;
	public static final int activity_global_print = 2131165388;
	public static final int activity_global_left_align = 2131165390;
	public static final int activity_global_center_align = 2131165391;
	public static final int activity_global_right_align = 2131165392;
	/**
	 * The activity_image_manage constants are split between this block and one further down, and
	 * together they fill 2131165524 to 2131165538.
	 */
	public static final int activity_image_manage_btndeleteall = 2131165528;
	public static final int activity_image_manage_btndeleteone = 2131165527;
	public static final int activity_image_manage_btnprint = 2131165525;
	public static final int activity_image_manage_btnrefresh = 2131165529;
	public static final int activity_image_manage_delete_all = 2131165533;
	public static final int activity_image_manage_imageno = 2131165524;
	/**
	 * The seven page-mode fields here take 2131165516 to 2131165522, and
	 * activity_page_mode_invalid_parameter, declared later, adds 2131165523.
	 */
	public static final int activity_page_mode_height = 2131165519;
	public static final int activity_page_mode_hposition = 2131165520;
	public static final int activity_page_mode_left_margin = 2131165516;
	public static final int activity_page_mode_print_direction = 2131165522;
	public static final int activity_page_mode_top_margin = 2131165517;
	public static final int activity_page_mode_vposition = 2131165521;
	public static final int activity_page_mode_width = 2131165518;
	/**
	 * Together with the three no_data constants declared later, the activity_pdf417 fields fill
	 * 2131165478 to 2131165491.
	 */
	public static final int activity_pdf417_RatioMode = 2131165488;
	public static final int activity_pdf417_compressionMode = 2131165486;
	public static final int activity_pdf417_dataColumns = 2131165478;
	public static final int activity_pdf417_dataRows = 2131165479;
	public static final int activity_pdf417_errorLevel = 2131165483;
	public static final int activity_pdf417_errorMode = 2131165482;
	public static final int activity_pdf417_hierarchicalMode = 2131165487;
	public static final int activity_pdf417_moduleWidth = 2131165480;
	public static final int activity_pdf417_options = 2131165484;
	public static final int activity_pdf417_rowHeight = 2131165481;

	public static final int activity_pdf417_standardMode = 2131165485;
	/**
	 * The activity_qrcode fields here hold 2131165492 to 2131165495, and activity_qrcode_no_data,
	 * declared later, takes 2131165496.
	 */
	public static final int activity_qrcode_data = 2131165492;
	public static final int activity_qrcode_level = 2131165495;
	public static final int activity_qrcode_model = 2131165494;
	public static final int activity_qrcode_size = 2131165493;
	/**
	 * The five activity_setting constants fill 2131165443 to 2131165447.
	 */
	public static final int activity_setting_buzzer = 2131165446;
	public static final int activity_setting_cashdrawer = 2131165445;
	public static final int activity_setting_codepage = 2131165443;
	public static final int activity_setting_cut = 2131165444;
	public static final int activity_setting_feed = 2131165447;
	public static final int activity_status_btnrefresh = 2131165448;

	/**
	 * The activity_status fields cover 2131165448 to 2131165460; activity_status_error, declared
	 * later, takes the one value in between, 2131165449.
	 */
	public static final int activity_status_transmit_status_no_paper = 2131165450;
	public static final int activity_status_transmit_status_has_paper = 2131165451;
	public static final int activity_status_real_time_status_paper_near_end = 2131165452;
	public static final int activity_status_real_time_status_paper_adquate = 2131165453;
	public static final int activity_status_real_time_status_cover_is_open = 2131165454;
	public static final int activity_status_real_time_status_pressed_feed_button = 2131165455;
	public static final int activity_status_real_time_status_stopped_no_paper = 2131165456;
	public static final int activity_status_real_time_status_has_error = 2131165457;
	public static final int activity_status_real_time_status_cutter_error = 2131165458;
	public static final int activity_status_real_time_status_unrecoverable_error = 2131165459;
	public static final int activity_status_real_time_status_auto_recoverable_error = 2131165460;
	/**
	 * The activity_text_format checkbox and multiple fields take 2131165501 to 2131165509, and
	 * sampletext, declared later, takes 2131165510.
	 */
	public static final int activity_text_format_chkbold = 2131165504;
	public static final int activity_text_format_chkdoubleheight = 2131165502;
	public static final int activity_text_format_chkdoublewidth = 2131165501;
	public static final int activity_text_format_chkminifont = 2131165505;
	public static final int activity_text_format_chkturnwhite = 2131165506;
	public static final int activity_text_format_chkunderline = 2131165503;
	public static final int activity_text_format_heighmultiple = 2131165507;
	public static final int activity_text_format_leftmargin = 2131165509;
	public static final int activity_text_format_widthmultiple = 2131165508;
	/**
	 * The activity_wifi fields here hold 2131165436 to 2131165441, and activity_wifi_noIP,
	 * declared later, adds 2131165442.
	 */
	public static final int activity_wifi_btncancel = 2131165439;
	public static final int activity_wifi_btnconnect = 2131165438;
	public static final int activity_wifi_ip = 2131165440;
	public static final int activity_wifi_lblipaddress = 2131165436;

	public static final int activity_wifi_lblport = 2131165437;
	public static final int activity_wifi_port = 2131165441;

	/**
	 * no_data (2131165467) and data_error (2131165468) continue the activity_1dbarcodes run
	 * directly after layout (2131165466).
	 */
	public static final int activity_1dbarcodes_no_data = 2131165467;

	public static final int activity_1dbarcodes_data_error = 2131165468;

	/**
	 * These nine constants, UPC_A through CODE128, take the consecutive values 2131165469 to
	 * 2131165477 in the order they are declared.
	 */
	public static final int activity_1dbarcodes_UPC_A = 2131165469;
	public static final int activity_1dbarcodes_UPC_E = 2131165470;
	public static final int activity_1dbarcodes_JAN13 = 2131165471;

	public static final int activity_1dbarcodes_JAN8 = 2131165472;
	public static final int activity_1dbarcodes_ITF = 2131165473;
	public static final int activity_1dbarcodes_CODABAR = 2131165474;
	public static final int activity_1dbarcodes_CODE93 = 2131165475;
	public static final int activity_1dbarcodes_CODE39 = 2131165476;
	public static final int activity_1dbarcodes_CODE128 = 2131165477;

	// QRCode
	public static final int activity_qrcode_no_data = 2131165496;

	// PDF417
	public static final int activity_pdf417_no_data = 2131165489;

	/**
	 * no_dataColumns (2131165490) and no_dataRows (2131165491) close the pdf417 span.
	 */
	public static final int activity_pdf417_no_dataColumns = 2131165490;

	public static final int activity_pdf417_no_dataRows = 2131165491;
	// Text Format
	public static final int activity_text_format_sampletext = 2131165510;
	// Image Manage
	public static final int activity_image_manage_delete_one = 2131165532;
	/**
	 * txtSpace (2131165530) and txtCounter (2131165531) are separate from the ViewIds fields of
	 * the same short names, whose values are 2131558581 and 2131558582.
	 */
	public static final int activity_image_manage_txtSpace = 2131165530;
	public static final int activity_image_manage_txtCounter = 2131165531;

	// Status
	public static final int activity_status_error = 2131165449;

	// Wifi
	public static final int activity_wifi_noIP = 2131165442;

	/**
	 * These NV image messages take 2131165535 and 2131165536, next to downloading_NV_image
	 * (2131165537) and download_first (2131165538).
	 */
	public static final int activity_image_manage_define_NV_image_success = 2131165535;
	public static final int activity_image_manage_define_NV_image_error = 2131165536;

	public static final int activity_image_manage_downloading_NV_image = 2131165537;

	public static final int activity_image_manage_download_first = 2131165538;

	/**
	 * print_image_error (2131165534) and btndownload (2131165526) are distinct from the similarly
	 * named btnprint (2131165525) and activity_downloadnv_download (2131165541).
	 */
	public static final int activity_image_manage_print_image_error = 2131165534;

	public static final int activity_image_manage_btndownload = 2131165526;

	/**
	 * invalid_parameter completes the page-mode run at 2131165523.
	 */
	public static final int activity_page_mode_invalid_parameter = 2131165523;

	// Devicelist
	public static final int activity_devicelist_get_device_err = 2131165434;
	/**
	 * none_paired, scanning and select_device (2131165430 to 2131165432) fill the gap between
	 * button_scan (2131165429) and connect (2131165433).
	 */
	public static final int activity_devicelist_none_paired = 2131165430;
	public static final int activity_devicelist_scanning = 2131165431;
	public static final int activity_devicelist_select_device = 2131165432;

	// Global
	public static final int activity_global_yes = 2131165386;

	/**
	 * no (2131165387) and warning (2131165385) sit on either side of yes (2131165386).
	 */
	public static final int activity_global_no = 2131165387;

	public static final int activity_global_warning = 2131165385;

	// Main
	public static final int activity_main_printer = 2131165394;

	/**
	 * The activity_main constants fill 2131165394 to 2131165413, twenty values, even though
	 * activity_global_cmd_send (2131165393) is declared among them.
	 */
	public static final int activity_main_bt = 2131165395;

	public static final int activity_main_wifi = 2131165396;

	public static final int activity_main_usb = 2131165397;

	public static final int activity_main_setting = 2131165398;

	public static final int activity_main_print_test_page = 2131165399;

	public static final int activity_main_scan_success = 2131165402;

	public static final int activity_main_close = 2131165406;

	public static final int activity_main_connect_usb_printer = 2131165405;

	public static final int activity_main_tips = 2131165400;

	public static final int activity_main_scan_error = 2131165401;

	public static final int activity_main_connecterr = 2131165403;
	/**
	 * ViewIds also declares action_settings, with the value 2131558814. If both classes are
	 * statically imported, the bare name is ambiguous and fails to compile, so qualify it with the
	 * class name.
	 */
	public static final int action_settings = 2131165338;
	public static final int activity_global_cmd_send = 2131165393;
	public static final int activity_main_bold = 2131165412;
	public static final int activity_main_underline = 2131165413;
	public static final int activity_main_heightsize = 2131165409;

	public static final int activity_main_widthsize = 2131165410;

	public static final int activity_main_heightwidthsize = 2131165411;

	public static final int activity_main_minifront = 2131165408;

	public static final int activity_main_originalsize = 2131165407;

	public static final int activity_main_connected = 2131165404;

	/**
	 * app_name holds the lowest value here, 2131165184, well below the contiguous span.
	 */
	public static final int app_name = 2131165184;

	/**
	 * logo_show_time (2131165384) is the lowest value of the contiguous span.
	 */
	public static final int logo_show_time = 2131165384;

	/**
	 * sdk_type (2131165545) is the highest value in this class.
	 */
	public static final int sdk_type = 2131165545;
}
