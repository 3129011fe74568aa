/*
 * Holds one fixed integer identifier constant and no other state or logic.
 */
package com.cylelio;

public final class StyleIds {
	public StyleIds() {
	}

	public static final int cylelio = 2131492869;
}
