/*
 * Static lists shared by the whole process; Activity_Main.printQueuedItems prints queuedItems and
 * then clears it.
 */
package com.printer.layout.data;

import java.util.ArrayList;
import java.util.List;

/** The texts of the print job (items) and those waiting to print first (queuedItems), of PrintItem. */
public class PrintItemStore {
	public static List items = new ArrayList();
	public static List queuedItems = new ArrayList();
}
