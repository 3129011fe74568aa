/*
 * Names string resources by fixed int constants, written as literals so they never follow resource
 * regeneration; the blank lines split them into loose groups by topic.
 */
package com.lvrenyang.myprinter;

/**
 * Defines all String constant identifiers.
 * 
 */
public final class StringIds {

	/**
	 * Together the values fill 2131165184 to 2131165292 without gaps or repeats, but declaration
	 * order does not follow numeric order; the next unused number is 2131165293.
	 */
	public final static int app_name = 2131165184;

	/**
	 * menu_exit follows app_name directly in value.
	 */
	public static final int menu_exit = 2131165185;
	
	/**
	 * fontsize itself sits apart in the barcode group further down, though its value falls just
	 * below these three.
	 */
	public static final int fontsize_12x24 = 2131165187;
	public static final int fontsize_9x17 = 2131165188;
	public static final int fontsize_standard = 2131165189;
	
	/**
	 * Differs in value from PrintParamIds.darkness, so the two are not interchangeable.
	 */
	public static final int darkness = 2131165190;
	public static final int darkness_standard= 2131165197;
	public static final int light = 2131165196;
	public static final int darkness_dark = 2131165198;
	
	/**
	 * underline here is a separate constant from underline1 and underline2 below.
	 */
	public static final int blackwhitereverse = 2131165194;
	public static final int underline = 2131165195;
	
	public static final int width = 2131165192;
	public static final int height = 2131165193;
	public static final int scaletimes = 2131165191;
	/**
	 * scaletimes_width_0 and scaletimes_height_0 are separate entries from width, height and
	 * scaletimes above.
	 */
	public static final int scaletimes_width_0 = 2131165207;
	public static final int scaletimes_0 = 2131165199;
	public static final int textalign = 2131165203;
	public static final int textalign_left = 2131165204;
	public static final int textalign_center = 2131165205;
	public static final int textalign_right = 2131165206;
	public static final int bold = 2131165200;
	
	public static final int underline1 = 2131165201;
	public static final int underline2 = 2131165202;
	
	public static final int turnright90 = 2131165210;
	public static final int upsidedownprint = 2131165209;
	
	public static final int scaletimes_height_0 = 2131165208;
	
	public static final int lineheight = 2131165211;
	public static final int rightspace = 2131165212;
	
	public static final int barcode = 2131165213;
	public static final int qrcode = 2131165214;
	public static final int text = 2131165215;
	
	/**
	 * These labels share names with PrintParamIds fields such as barcodetype and qrcodewidth but
	 * hold different numbers.
	 */
	public static final int barcodetype = 2131165216;
	public static final int fontsize = 2131165186;
	public static final int barcodewidth = 2131165218;
	public static final int startorgx = 2131165217;
	public static final int barcodeheight = 2131165219;
	public static final int barcodefonttype = 2131165220;
	public static final int barcodefontposition = 2131165221;
	
	public static final int qrcodetype = 2131165223;
	public static final int qrcodewidth = 2131165224;
	public static final int qrcodestartorgx = 2131165222;
	public static final int errorcorrectionlevel  = 2131165225;
	
	/**
	 * From here on values jump around; recv is declared before clearsend and clearreceive yet
	 * holds a larger number than both.
	 */
	public static final int checkkeyhint = 2131165227;
	public static final int verify = 2131165228;
	public static final int send = 2131165229;
	public static final int recv = 2131165232;
	public static final int clearsend = 2131165230;
	public static final int clearreceive = 2131165231;
	public static final int connect = 2131165237;
	public static final int ip = 2131165235;
	public static final int port = 2131165236;
	public static final int inputbtmachint = 2131165233;
	public static final int connectbtmacaddress = 2131165234;
	
	public static final int feedandcut = 2131165241;
	public static final int fullcut = 2131165239;
	public static final int halfcut = 2131165240;
	public static final int printcurve = 2131165238;
	
	/**
	 * paperwidth, declared after the three sizes, has a value between paperwidthsem and
	 * paperwidth2inch.
	 */
	public static final int paperwidthsem = 2131165246;
	public static final int paperwidth2inch = 2131165248;
	public static final int paperwidth3inch = 2131165249;
	public static final int paperwidth4inch = 2131165250;
	
	public static final int paperwidth = 2131165247;
	/**
	 * printbarcode is placed with the paper entries though its number lies among the qrcode ones
	 * above.
	 */
	public static final int printbarcode = 2131165226;

	public static final int printchinesestring = 2131165244;
	public static final int printrussianstring = 2131165245;
	public static final int printenglishstring = 2131165243;
	public static final int printform = 2131165242;
	
	public static final int printpicture = 2131165251;
	
	public static final int contentdescription = 2131165252;
	public static final int welcometouse = 2131165254;
	public static final int printqrcode = 2131165253;
	public static final int printepsonqrcode = 2131165255;
	public static final int search = 2131165256;
	public static final int searchkeyhint = 2131165257;
	public static final int set = 2131165258;
	/**
	 * setkey is declared here but its value sits between updateprinterprogram and verifykey.
	 */
	public static final int setkey = 2131165275;
	public static final int binaryimage = 2131165260;
	public static final int picture = 2131165259;
	public static final int curve = 2131165261;
	public static final int formattext = 2131165262;
	public static final int form = 2131165263;
	public static final int webprint = 2131165264;
	public static final int browser = 2131165265;
	public static final int sendcmd = 2131165266;
	public static final int cuttercmd = 2131165267;
	public static final int connectprinterbtmac = 2131165268;
	public static final int connectpairedprinter = 2131165269;
	public static final int searchprinterthenconnect = 2131165270;
	public static final int connectnetprinter = 2131165271;
	public static final int connectusbprinter = 2131165272;
	public static final int setprinterpara = 2131165273;
	public static final int updateprinterprogram = 2131165274;
	public static final int verifykey = 2131165276;
	/**
	 * The last sixteen entries, from textandpicture onward, run in strict numeric order, one
	 * apart.
	 */
	public static final int textandpicture = 2131165277;
	public static final int web = 2131165278;
	public static final int command = 2131165279;
	public static final int settings = 2131165280;
	public static final int welcomes = 2131165281;
	public static final int toast_success = 2131165282;
	public static final int toast_fail = 2131165283;
	public static final int toast_notconnect = 2131165284;
	public static final int toast_usbpermit = 2131165285;
	public static final int updateprogram = 2131165286;
	/**
	 * utf8 and gbk are adjacent values, 2131165287 and 2131165288.
	 */
	public static final int utf8 = 2131165287;
	public static final int gbk = 2131165288;
	public static final int printing = 2131165289;
	public static final int printernotconnected = 2131165290;
	public static final int sendtouart = 2131165291;
	public static final int sendtext = 2131165292;

}
