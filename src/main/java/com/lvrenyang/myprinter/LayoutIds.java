/*
 * Maps layout names to fixed int identifiers held as compile-time constants, so callers can name a
 * layout without the generated R class. Every value is a literal, so nothing here changes when
 * resources are rebuilt, and each number must be kept matching its layout by hand.
 */
package com.lvrenyang.myprinter;

/**
 * Simple identifiers for all the layout assets.
 * 
 */
public final class LayoutIds {

	/**
	 * The values are all distinct but neither contiguous nor in declaration order, so a new entry
	 * has to be checked against every existing one.
	 */
	public final static int myprinter_main = 2130903100;
	public final static int activity_plaintext = 2130903071;
	public final static int activity_connectbtmac = 2130903050;
	public final static int activity_cmd = 2130903049;
	public final static int activity_formattext = 2130903059;
	public final static int activity = 2130903042;
	public final static int lay1 = 2130903094;
	public final static int start_private = 2130903108;
	public final static int lay4 = 2130903097;
	/**
	 * From here on the modifiers read static final instead of final static; the order has no
	 * effect.
	 */
	public static final int activity_setkey = 2130903078;
	public static final int activity_cutter = 2130903056;
	public static final int activity_form = 2130903058;
	public static final int activity_curve = 2130903054;
	public static final int activity_connectusb = 2130903053;
	public static final int activity_connectip = 2130903052;
	public static final int activity_picture = 2130903070;
	public static final int activity_checkkey = 2130903048;
	public static final int activity_updateprogram = 2130903083;
	public static final int list_item_printernameandmac = 2130903098;
	public static final int lay3 = 2130903096;
	public static final int activity_tc03 = 2130903081;
	public static final int lay2 = 2130903095;
	public static final int activity_searchbt = 2130903077;
	public static final int activity_qrcode = 2130903076;
	public static final int file_list_item = 2130903089;
	public static final int activity_connectbtpaired = 2130903051;
	public static final int file_manager = 2130903090;
	public static final int activity_barcode = 2130903045;

}
