/*
 * Holds process-wide settings as mutable static fields with their starting values. Every class
 * reads and writes the same single copy.
 */
package com.solvovel;

public final class AppSettings {
	public static String defaultString = "";
	public static int defaultInt = 0;
	public static boolean defaultFlag = false;
	public static int densityLevel = 0;
	public static int speedLevel = 0;
	public static int printCount = 0;
	public static boolean autoCutEnabled = false;
	public static boolean hasCashdrawer = false;
	public static boolean hasBuzzer = false;
	public static String lastCodepage = "";
	public static boolean settingFlag = false;
	/**
	 * The only field here that starts as true.
	 */
	public static boolean printEnabled = true;
	public static int selectedIndex = 0;
}
