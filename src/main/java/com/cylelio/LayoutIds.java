/*
 * Fixed integer identifier constants; the class holds no state or logic.
 */
package com.cylelio;

public final class LayoutIds {
	public LayoutIds() {
	}

	public static final int activity_cylelio = 2130903075;
	public static final int devicelistactivity = 2130903087;
}
