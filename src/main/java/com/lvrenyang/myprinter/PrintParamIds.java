/*
 * Gives each print-parameter resource a fixed int constant, held as a literal so it never follows
 * resource regeneration.
 */
package com.lvrenyang.myprinter;

/**
 * Resource identifiers for print parameters.
 * 
 */
public final class PrintParamIds {

	/**
	 * The values fill 2131296256 to 2131296273 without gaps or repeats, though not in declaration
	 * order; darkness, the lowest, is declared last.
	 */
	public final static int qrcodewidth = 2131296271;
	public final static int fontsize = 2131296257;
	public final static int barcodewidth = 2131296266;
	public final static int qrcodestartorgx = 2131296272;
	public final static int textalign = 2131296258;
	public final static int barcodeheight = 2131296267;
	public final static int scaletimes_height = 2131296260;
	public final static int scaletimes_width = 2131296259;
	public final static int barcodetype = 2131296264;
	public final static int barcodefonttype = 2131296268;
	public final static int scaletimes_height_max2 = 2131296262;
	public final static int barcodestartorgx = 2131296265;
	public final static int barcodestr = 2131296263;
	public final static int qrcodetype = 2131296270;
	public final static int errorcorrectionlevel = 2131296273;
	public final static int scaletimes_width_max2 = 2131296261;
	public final static int barcodefontposition = 2131296269;
	/**
	 * Not interchangeable with StringIds.darkness, which holds a different number.
	 */
	public static final int darkness = 2131296256;
	
}
