/*
 * Keeps default status messages in static fields that are not final, so other code may overwrite
 * them while the app runs.
 */
package com.lvrenyang.myprinter;

public final class PrintStatusStrings {
	public static String doneText = "Done";
	public static String failText = "Fail";
	public static String connectPrompt = "Please connect printer";
	public static String usbPermitPrompt = "Please permit app use usb and reclick this button";
	public static String connectingText = "Connecting";
}
