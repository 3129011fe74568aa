/*
 * Gives int constants names that can stand in for bare numbers; nothing here executes. Each field
 * is a public static final int with a literal value, so it is a compile-time constant inlined into
 * every class that reads it. A changed number reaches those classes only after they are
 * recompiled. The values range from 2131558402 (logoImageView) to 2131558814 (action_settings)
 * with gaps, and no two fields share a value.
 */
package com.solvovel;

public final class ViewIds {
	/**
	 * This differs from StringIds.action_settings (2131165338). With static imports of both
	 * classes, the simple name is ambiguous and will not compile.
	 */
	public static final int action_settings = 2131558814;
	
	/**
	 * Every value from 2131558596 through 2131558615 is used, by the btn constants and by txtTips
	 * (2131558599) among them.
	 */
	public static final int btn1DBarcodes = 2131558606;
	public static final int btnBT = 2131558596;
	public static final int btnClose = 2131558600;
	public static final int btnCut = 2131558609;
	public static final int btnGetRemainingPower = 2131558615;
	public static final int btnGetStatus = 2131558603;
	public static final int btnImageManage = 2131558614;
	/**
	 * btnImprimir (2131558431) lies far from the other btn values, so no value range can be
	 * assumed from a name prefix.
	 */
	public static final int btnImprimir = 2131558431;
	public static final int btnOpenCashDrawer = 2131558604;
	public static final int btnPDF417 = 2131558608;
	public static final int btnPageMode = 2131558613;
	public static final int btnPrintImageFile = 2131558611;
	public static final int btnPrintPRNFile = 2131558612;
	public static final int btnPrintTestPage = 2131558602;
	public static final int btnQRCode = 2131558607;
	public static final int btnSampleReceipt = 2131558605;
	public static final int btnSetting = 2131558601;
	public static final int btnTextFormat = 2131558610;
	public static final int btnUSB = 2131558598;
	public static final int btnWIFI1 = 2131558597;
	public static final int button_scan = 2131558549;
	/**
	 * The six chk fields use 2131558714 to 2131558719, but declaration order does not match value
	 * order: chkDoubleWidth (2131558714) holds the lowest value.
	 */
	public static final int chkBold = 2131558717;
	public static final int chkDoubleHeight = 2131558715;
	public static final int chkDoubleWidth = 2131558714;
	public static final int chkMiniFont = 2131558718;
	public static final int chkTurnWhite = 2131558719;
	public static final int chkUnderline = 2131558716;
	/**
	 * cmbBoleto (2131558591) and layoutBoleto (2131558616) are not adjacent.
	 */
	public static final int cmbBoleto = 2131558591;
	/**
	 * For the margin, size and position pairs, each edt value is one above its txt partner, for
	 * example txtTopMargin 2131558624 and edtTopMargin 2131558625. edtText (2131558621) and
	 * txtText (2131558713) are not such a pair.
	 */
	public static final int edtHPosition = 2131558631;
	public static final int edtHeight = 2131558629;
	public static final int edtLeftMargin = 2131558623;
	public static final int edtText = 2131558621;
	public static final int edtTopMargin = 2131558625;
	public static final int edtVPosition = 2131558633;
	public static final int edtWidth = 2131558627;
	public static final int layoutBoleto = 2131558616;
	public static final int list = 2131558679;
	public static final int new_devices = 2131558548;
	public static final int paired_devices = 2131558546;
	public static final int picture = 2131558741;
	public static final int progress = 2131558550;
	public static final int radioGroup1 = 2131558416;
	/**
	 * The pdf417 fields, together with txtpdf417Data and the two spnpdf417 fields declared later,
	 * fill 2131558635 to 2131558646.
	 */
	public static final int rb_pdf417_RatioMode = 2131558642;
	public static final int rb_pdf417_compressionMode = 2131558646;
	public static final int rb_pdf417_hierarchicalMode = 2131558641;
	public static final int rb_pdf417_standardMode = 2131558645;
	/**
	 * rdoLeft, rdoCenter and rdoRight take 2131558417 to 2131558419, directly after radioGroup1
	 * (2131558416).
	 */
	public static final int rdoCenter = 2131558418;
	public static final int rdoLeft = 2131558417;
	public static final int rdoRight = 2131558419;
	public static final int rg_pdf417_errorMode = 2131558640;
	public static final int rg_pdf417_options = 2131558644;
	/**
	 * The spn fields are scattered, from spnBarcodeType (2131558405) to spnWidthMultiple
	 * (2131558722), so the prefix says nothing about the value.
	 */
	public static final int spnBarcodeHRILayout = 2131558414;
	public static final int spnBarcodeType = 2131558405;
	public static final int spnBarcodeWidth = 2131558412;
	public static final int spnBuzzer = 2131558703;
	public static final int spnCashdrawer = 2131558701;
	public static final int spnCodepage = 2131558698;
	public static final int spnCut = 2131558699;
	public static final int spnFeeds = 2131558705;
	public static final int spnHeighMultiple = 2131558720;
	public static final int spnImageIndex = 2131558577;
	public static final int spnPrintDirection = 2131558634;
	public static final int spnQRCodeLevel = 2131558693;
	public static final int spnQRCodeSize = 2131558691;
	public static final int spnWidthMultiple = 2131558722;
	public static final int spn_pdf417_errorLevel = 2131558643;
	public static final int spn_printer_list = 2131558595;
	public static final int spnpdf417moduleWidth = 2131558638;
	public static final int spnpdf417rowHeight = 2131558639;
	/**
	 * text (2131558742) sits just above picture (2131558741) and itemlist (2131558740).
	 */
	public static final int text = 2131558742;
	public static final int title_new_devices = 2131558547;
	public static final int title_paired_devices = 2131558545;
	public static final int txtBarcodeData = 2131558408;
	public static final int txtBarcodeHeight = 2131558410;
	public static final int txtCounter = 2131558582;
	public static final int txtHPosition = 2131558630;
	public static final int txtHeight = 2131558628;
	public static final int txtIPAddress = 2131558681;
	public static final int txtLeftMargin = 2131558622;
	public static final int txtQRCodeData = 2131558689;
	public static final int txtSpace = 2131558581;
	public static final int txtStatus = 2131558706;
	public static final int txtText = 2131558713;
	public static final int txtTips = 2131558599;
	public static final int txtTopMargin = 2131558624;
	public static final int txtVPosition = 2131558632;
	public static final int txtWidth = 2131558626;
	public static final int txtWifiPort = 2131558728;
	public static final int txtpdf417Data = 2131558635;
	public static final int txtpdf417dataColumns = 2131558636;
	public static final int txtpdf417dataRows = 2131558637;
	
	/**
	 * preview_dashboard_v (2131558403) and logoImageView (2131558402) hold the two lowest values
	 * in this class.
	 */
	public static final int preview_dashboard_v = 2131558403;
	public static final int logoImageView = 2131558402;
	

	/**
	 * These image fields, together with the buttons and spinner nearby, fill 2131558572 to
	 * 2131558585.
	 */
	public static final int webPreview = 2131558583;
	public static final int txtImageFileName = 2131558572;
	public static final int btnSelectImage = 2131558573;
	public static final int txtImageSize = 2131558574;
	public static final int txtFressSpace = 2131558575;
	public static final int txtTotalSpace = 2131558576;
	
	public static final int btnDownload = 2131558578;
	public static final int btnDeleteOne = 2131558579;
	public static final int btnDeleteAll = 2131558580;
	
	/**
	 * btnCancel (2131558584) and btncancel (2131558730) differ only in case, and Java treats them
	 * as separate constants.
	 */
	public static final int btnOK = 2131558585;
	public static final int btnCancel = 2131558584;
	
	/**
	 * btnPrint (2131558415) sits just below radioGroup1 (2131558416).
	 */
	public static final int btnPrint = 2131558415;
	
	public static final int btnPhoto = 2131558656;

	public static final int btnGallery = 2131558657;

	// Cut
	public static final int btnFullCut = 2131558538;
	/**
	 * The four cut buttons take 2131558538 to 2131558541.
	 */
	public static final int btnPartialCut = 2131558539;
	public static final int btnFullCutWithFeed = 2131558540;
	public static final int btnPartialCutWithFeed = 2131558541;

	// Cash drawer
	public static final int btnOpen1 = 2131558519;
	/**
	 * btnOpen1, btnOpen2 and btnOpen12 take 2131558519 to 2131558521 in declared order.
	 */
	public static final int btnOpen2 = 2131558520;
	public static final int btnOpen12 = 2131558521;

	// Status
	public static final int btnRefresh = 2131558707;

	//WIFI 
	public static final int lblIPAddress = 2131558726;

	/**
	 * lblPort (2131558727) follows lblIPAddress (2131558726) and precedes txtWifiPort
	 * (2131558728).
	 */
	public static final int lblPort = 2131558727;
	
	/**
	 * itemName and the numbered itemName fields hold unrelated values; itemName3 (2131558404), for
	 * instance, is nowhere near itemName (2131558700).
	 */
	public static final int itemName = 2131558700;

	public static final int itemName3 = 2131558404;
	public static final int itemName4 = 2131558409;
	public static final int itemName5 = 2131558411;
	public static final int itemName6 = 2131558413;
	public static final int itemName8 = 2131558407;

	public static final int itemName31 = 2131558692;
	public static final int itemName34 = 2131558690;

	public static final int itemName41 = 2131558702;
	public static final int itemName42 = 2131558704;

	public static final int itemName43 = 2131558721;

	public static final int itemName44 = 2131558723;
	public static final int itemlist = 2131558740;

	public static final int btnHelp = 2131558406;

	/**
	 * btnconnect (2131558729) and btncancel (2131558730) continue directly after txtWifiPort
	 * (2131558728).
	 */
	public static final int btnconnect = 2131558729;

	public static final int btncancel = 2131558730;
}
