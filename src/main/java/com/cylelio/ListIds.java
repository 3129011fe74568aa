/*
 * Holds one fixed integer identifier constant and no other state or logic.
 */
package com.cylelio;

public final class ListIds {
	public ListIds() {}

	public static final int printer_list = 2131296274;
}
