/*
 * Names integer constants for array entries. Two of them are fixed at their declarations, and the
 * rest are set in the static initializer.
 */
package com.solvovel;

public final class ArrayResourceIds {
	
	public static final int activity_1dbarcodes_barcode_type;
    public static final int activity_1dbarcodes_hri_position;
    public static final int activity_1dbarcodes_width;
    public static final int activity_main_sample_2inch_receipt;
    /**
     * Initialized with a constant expression, so the compiler copies this value into every class
     * that reads it, and it can serve as a switch case label.
     */
    public static final int activity_main_sample_3inch_receipt = 2131296276;
    public static final int activity_page_mode_print_direction_list;
    public static final int activity_text_format_multiple;
    public static final int buzzer_list;
    public static final int codepage;
    public static final int cut_paper_list;
    public static final int feeds_list;
    public static final int open_cashdrawer_list;
    public static final int printer_list = 2131296274;
    public static final int printer_list_all;
    public static final int printer_list_cst;
    public static final int printer_list_ds;
    public static final int printer_list_hprt;
    public static final int printer_list_mgpos;
    public static final int printer_list_mkt;
    public static final int printer_list_mprint;
    public static final int printer_list_other;
    public static final int printer_list_sycrown;
    
    static {
    	// Each blank final above must be assigned exactly once here, or the class does not
    	// compile. Fields set this way are not compile-time constants, so they cannot be used as
    	// case labels and are read at run time. Adding a field means either giving it an inline
    	// value or adding an assignment here.
    	activity_1dbarcodes_barcode_type = 2131296277;
    	activity_1dbarcodes_hri_position = 2131296278;
    	activity_1dbarcodes_width = 2131296279;
    	activity_main_sample_2inch_receipt = 2131296275;
    	activity_page_mode_print_direction_list = 2131296281;
    	activity_text_format_multiple = 2131296280;
    	buzzer_list = 2131296285;
    	codepage = 2131296286;
    	cut_paper_list = 2131296283;
    	feeds_list = 2131296282;
    	open_cashdrawer_list = 2131296284;
    	printer_list_all = 2131296287;
    	printer_list_cst = 2131296294;
    	printer_list_ds = 2131296293;
    	printer_list_hprt = 2131296288;
    	printer_list_mgpos = 2131296292;
    	printer_list_mkt = 2131296289;
    	printer_list_mprint = 2131296290;
    	printer_list_sycrown = 2131296291;
    	printer_list_other = 2131296295;
    }
}
