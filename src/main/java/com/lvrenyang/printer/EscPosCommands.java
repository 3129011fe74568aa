/*
 * Holds command byte sequences as public static byte arrays and contains no logic of its own. The
 * fields are non-final and arrays are mutable, so any code can replace a field or change its
 * bytes, and every later reader of that field sees the change.
 */
package com.lvrenyang.printer;

public final class EscPosCommands
{
	/**
	 * Thirteen bytes: the two 0x1F bytes that also open queryStatus, then 0, 8 and 0, then eight
	 * bytes of 1.
	 */
	public static byte[] infoRequest = {0x1F, 0x1F, 0, 8, 0, 1, 1, 1, 1, 1, 1, 1, 1};
	public static byte[] queryStatus = {0x1F, 0x1F, 1};
	public static byte[] nullByte = {0};
	
	public static byte[] initPrinter = {0x1B, 0x40};
	public static byte[] pageMode = {0x1B, 0x4C};
	public static byte[] cancelLine = {0x18};
	public static byte[] formFeed = {0x0C};
	public static byte[] printPageData = {0x1B, 0x0C};
	public static byte[] standardMode = {0x1B, 0x53};
	/**
	 * Character literals such as 'P' are stored as their character codes, so this array is four
	 * bytes long and its last two bytes are zero.
	 */
	public static byte[] setMotionUnit = {0x1D, 'P', 0, 0};
	public static byte[] selectCharset = {0x1B, 0x52, 0x00};
	public static byte[] selectCodePage = {0x1B, 0x74, 0x00};
	public static byte[] lineFeed = {0x0A};
	public static byte[] carriageReturn = {0x0D};
	public static byte[] setLineSpacing = {0x1B, 0x33, 0x00};
	public static byte[] setRightSpacing = {0x1B, 0x20, 0x00};
	public static byte[] pulseDrawer = {0x10, 0x14, 0x01, 0x00, 0x01};
	public static byte[] cutPaper = {0x1D, 'V', 0x00};
	public static byte[] cutPaperFeed = {0x1D, 'V', 'B', 0};
	public static byte[] setPrintAreaWidth = {0x1D, 'W', 0x76, 0x02};
	public static byte[] setAbsolutePosition = {0x1B, 0x24, 0x00, 0x00};
	public static byte[] setAlignment = {0x1B, 0x61, 0x00};
	public static byte[] setCharSize = {0x1D, '!', 0x00};
	public static byte[] selectFont = {0x1B, 'M', 0x00};
	public static byte[] setBold = {0x1B, 'E', 0x00};
	public static byte[] setUnderline = {0x1B, '-', 0x00};
	public static byte[] setUpsideDown = {0x1B, '{', 0x00};
	public static byte[] setInvert = {0x1D, 'B', 0x00};
	public static byte[] setRotation = {0x1B, 'V', 0x00};
	public static byte[] printBitmapMode = {0x1D, '/', 0x00};
	public static byte[] printNvBitmap = {0x1C, 'p', 0x01, 0};
	public static byte[] setHriPosition = {0x1D, 'H', 0x00};
	public static byte[] setHriFont = {0x1D, 'f', 0x00};
	/**
	 * The cast is required because 162 is above the byte maximum of 127; it is stored as 162 - 256
	 * = -94 but keeps the same bit pattern, so the same unsigned byte goes out.
	 */
	public static byte[] setBarcodeHeight = {0x1D, 'h', (byte)162};
	public static byte[] setBarcodeWidth = {0x1D, 'w', 0x03};
	public static byte[] printBarcode = {0x1D, 'k', 0x41, 0x0C};
	public static byte[] printBarcodeAlt = {0x1D, 'k', 0x61, 0, 0x02, 0, 0};
	/**
	 * (byte)0xB0 needs the same cast because 176 exceeds 127; it is held as -80 and keeps the bit
	 * pattern 0xB0.
	 */
	public static byte[] setPrintArea = {0x1B, 'W', 0, 0, 0, 0, 0x48, 0x02, (byte)0xB0, 0x04};
	public static byte[] setPrintDirection = {0x1B, 'T', 0};
	public static byte[] setHorizontalPosition = {0x1D, '$', 0, 0};
	public static byte[] setRelativePosition = {0x1D, '\\', 0, 0};
	public static byte[] setUnderlineAlt = {0x1C, '-', 0};
	/**
	 * The four QR arrays share their first six bytes and differ only in the last two, so each one
	 * is eight bytes long.
	 */
	public static byte[] qrCodeModel = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, 0x03};
	public static byte[] qrCodeErrorCorrection = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x30};
	public static byte[] qrCodeEcLevel = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x50, 0x30};
	public static byte[] qrCodePrint = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};
}
