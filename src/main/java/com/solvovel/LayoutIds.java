/*
 * Gives int constants names that callers can use in place of bare numbers; no code here runs. Each
 * field is a public static final int with a literal value, so javac copies the value into every
 * class that reads it. A changed number reaches those classes only after they are recompiled.
 */
package com.solvovel;

public final class LayoutIds {
	/**
	 * All 21 values differ, running from 2130903043 (activity_1dbarcodes) to 2130903088
	 * (file_item_bar), so they can share one switch. Declaration order does not follow value
	 * order.
	 */
	public static final int activity_main1 = 2130903066;
	public static final int activity_align = 2130903044;
	public static final int activity_cut = 2130903055;
	public static final int activity_devicelist = 2130903057;
	public static final int activity_image_download = 2130903060;
	public static final int activity_image_manage = 2130903061;
	public static final int activity_image_preview = 2130903062;
	public static final int activity_image_print = 2130903063;
	public static final int activity_logo = 2130903064;
	public static final int activity_page_mode = 2130903068;
	public static final int activity_status = 2130903080;
	public static final int activity_text_format = 2130903082;

	public static final int activity_wifi = 2130903084;

	public static final int activity_1dbarcodes = 2130903043;
	public static final int activity_setting = 2130903079;
	public static final int activity_pdf417 = 2130903069;
	public static final int activity_qrcode = 2130903076;

	public static final int activity_prn_file = 2130903074;

	public static final int activity_print_image = 2130903072;

	public static final int activity_cashdrawer = 2130903047;

	public static final int file_item_bar = 2130903088;
}
