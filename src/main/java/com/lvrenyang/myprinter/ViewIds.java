/*
 * Maps view names to int identifiers: most are fixed literals, and a final group reads its values
 * from the generated R.id class. The literal entries are listed in ASCII order of their names,
 * capitals before lower case, so btBWPicture precedes btBarcode, while their values follow no such
 * order.
 */
package com.lvrenyang.myprinter;

/**
 * Defines the unique IDs for views.
 * 
 */
public final class ViewIds {

	/**
	 * The bt entries mostly take values from 2131558760 upward, with relativeLayout1 to
	 * relativeLayout4 falling among them.
	 */
	public final static int btBWPicture = 2131558761;
	public final static int btBarcode = 2131558768;
	public final static int btBrowserPrint = 2131558771;
	public final static int btCheckKey = 2131558784;
	public final static int btConnectIP = 2131558778;
	public final static int btConnectPrinterMac = 2131558775;
	public final static int btConnectPrinterPaired = 2131558776;
	public final static int btConnectPrinterSearched = 2131558777;
	public final static int btConnectUSB = 2131558779;
	public final static int btCurve = 2131558762;
	public final static int btCutterCmd = 2131558773;
	/**
	 * btFontSize, btTextAlign, btScaleTimesWidth, btScaleTimesHeight and the three btPrint entries
	 * are the exception, sitting from 2131558554 to 2131558561 beside scrollView01 and the cb
	 * entries.
	 */
	public final static int btFontSize = 2131558558;
	public final static int btForm = 2131558766;
	public final static int btFormatText = 2131558764;
	public final static int btListItemPrinterIcon = 2131558785;
	public final static int btPicture = 2131558760;
	public final static int btPlainText = 2131558765;
	public final static int btPrintChinese = 2131558555;
	public final static int btPrintEnglish = 2131558554;
	public final static int btPrintEwen = 2131558556;
	public final static int btQrcode = 2131558769;
	public final static int btScaleTimesHeight = 2131558561;
	public final static int btScaleTimesWidth = 2131558560;
	public final static int btSendCmd = 2131558772;
	public final static int btSetKey = 2131558783;
	public final static int btSetPrinterPara = 2131558780;
	public final static int btTC03 = 2131558774;
	public final static int btTextAlign = 2131558559;
	public final static int btUpdateProgram = 2131558781;
	public final static int btWebPrint = 2131558770;
	/**
	 * buttonPrintBarcode, buttonStartOrgx and the buttonBarcode entries share the run 2131558420
	 * to 2131558429 with relativeLayoutPrint, editTextBarcode and scrollView1.
	 */
	public final static int buttonBarcodeFontPosition = 2131558428;
	public final static int buttonBarcodeFontType = 2131558427;
	public final static int buttonBarcodeHeight = 2131558426;
	public final static int buttonBarcodeWidth = 2131558425;
	public final static int buttonBarcodetype = 2131558423;
	public final static int buttonCheckKey = 2131558523;
	public final static int buttonClearRecv = 2131558529;
	public final static int buttonClearSend = 2131558528;
	/**
	 * buttonConnectIP here and btConnectIP above are separate identifiers with different values.
	 */
	public final static int buttonConnectIP = 2131558535;
	public final static int buttonConnectMacAddress = 2131558531;
	public final static int buttonFeedAndCut = 2131558544;
	public final static int buttonFullCut = 2131558542;
	public final static int buttonHalfCut = 2131558543;
	public final static int buttonPrintBarcode = 2131558420;
	public final static int buttonPrintCurve = 2131558537;
	public final static int buttonPrintForm = 2131558551;
	public final static int buttonPrintPicture = 2131558652;
	public final static int buttonSearch = 2131558695;
	/**
	 * buttonSend, buttonClearSend and buttonClearRecv lie in one run with editTextSend,
	 * textViewRecv and linearLayoutButton, from 2131558524 to 2131558529.
	 */
	public final static int buttonSend = 2131558527;
	/**
	 * buttonSendCmd and buttonSendText follow linearLayoutButton1 and linearLayoutButton2 and
	 * precede checkBoxSendToUart, together 2131558708 to 2131558712.
	 */
	public final static int buttonSendCmd = 2131558710;
	public final static int buttonSendText = 2131558711;
	public final static int buttonSetKey = 2131558697;
	public final static int buttonStartOrgx = 2131558424;
	public final static int buttonUpdateProgram = 2131558725;
	/**
	 * The cb entries take 2131558562 to 2131558567, directly after btScaleTimesHeight, while
	 * checkBoxSendToUart lies far off at 2131558712.
	 */
	public final static int cbBlackWhiteReverse = 2131558562;
	public final static int cbBold = 2131558563;
	public final static int cbTurnRight90 = 2131558565;
	public final static int cbUnderLine1 = 2131558566;
	public final static int cbUnderLine2 = 2131558567;
	public final static int cbUpsideDown = 2131558564;
	public final static int checkBoxSendToUart = 2131558712;
	public final static int cursor = 2131558790;
	public final static int editTextBarcode = 2131558422;
	public final static int editTextInputIp = 2131558533;
	public final static int editTextInputKey = 2131558522;
	public final static int editTextInputMacAddress = 2131558530;
	public final static int editTextInputPort = 2131558534;
	public final static int editTextSend = 2131558524;
	/**
	 * Together with top, path and item_count, the file_ entries fill 2131558743 to 2131558751.
	 */
	public final static int file_date = 2131558747;
	public final static int file_info = 2131558744;
	public final static int file_list = 2131558751;
	public final static int file_size = 2131558745;
	public final static int file_title = 2131558743;
	public final static int file_type = 2131558746;
	public final static int imageViewPicture = 2131558653;
	public final static int item_count = 2131558750;
	public final static int linearLayout1 = 2131558791;
	public final static int linearLayoutButton = 2131558526;
	public final static int linearLayoutButton1 = 2131558708;
	public final static int linearLayoutButton2 = 2131558709;
	public final static int linearLayoutUSBDevices = 2131558536;
	public final static int linearlayoutdevices = 2131558696;
	public final static int lineraLayoutPrint = 2131558553;
	public final static int listViewSettingConnect = 2131558532;
	public final static int path = 2131558749;
	public final static int progressBarSearchStatus = 2131558694;
	public final static int progressBarStatus = 2131558788;
	public final static int progressBarUpdateProgress = 2131558724;
	/**
	 * textViewPaperSize, radioGroupPaperSize and the three size radios fill 2131558647 to
	 * 2131558651, followed by buttonPrintPicture, imageViewPicture, radioButtonUTF8 and
	 * radioButtonGBK.
	 */
	public final static int radioButton2Inch = 2131558649;
	public final static int radioButton3Inch = 2131558650;
	public final static int radioButton4Inch = 2131558651;
	public final static int radioButtonGBK = 2131558655;
	public final static int radioButtonUTF8 = 2131558654;
	public final static int radioGroupPaperSize = 2131558648;
	public final static int relativeLayout01 = 2131558552;
	public final static int relativeLayout1 = 2131558759;
	public final static int relativeLayout2 = 2131558763;
	public final static int relativeLayout3 = 2131558767;
	public final static int relativeLayout4 = 2131558782;
	public final static int relativeLayoutPrint = 2131558421;
	/**
	 * The tv and sb entries interleave in value: tvLineHeight, sbLineHeight, tvRightSpace and
	 * sbRightSpace run 2131558568 to 2131558571.
	 */
	public final static int sbLineHeight = 2131558569;
	public final static int sbRightSpace = 2131558571;
	public final static int scrollView01 = 2131558557;
	public final static int scrollView1 = 2131558429;
	/**
	 * text1 to text4 hold four consecutive values, 2131558792 to 2131558795.
	 */
	public final static int text1 = 2131558792;
	public final static int text2 = 2131558793;
	public final static int text3 = 2131558794;
	public final static int text4 = 2131558795;
	public final static int textView1 = 2131558433;
	public final static int textView2 = 2131558434;
	public final static int textViewPaperSize = 2131558647;
	public final static int textViewRecv = 2131558525;
	public final static int top = 2131558748;
	public final static int tvLineHeight = 2131558568;
	public final static int tvListItemPrinterMac = 2131558786;
	public final static int tvListItemPrinterName = 2131558787;
	public final static int tvRightSpace = 2131558570;
	public final static int vPager = 2131558789;

	// QrcodeActivity's views, in the activity_qrcode layout; no fixed numbers
	public final static int buttonPrintQRCode = R.id.buttonPrintQRCode;
	/**
	 * Reading R.id ties this field and the ones after it to the generated resource class, so their
	 * values follow that class when it is regenerated, unlike the literals above.
	 */
	public final static int editTextQrcode = R.id.editTextQrcode;
	public final static int buttonQrcodetype = R.id.buttonQrcodetype;
	public final static int buttonQrcodeWidth = R.id.buttonQrcodeWidth;
	public final static int buttonErrorCorrectionLevel = R.id.buttonErrorCorrectionLevel;
	public final static int checkBoxUseEpsonQRCmd = R.id.checkBoxUseEpsonQRCmd;
	public final static int qrcode_solvovel = R.id.qrcode_solvovel;
}
