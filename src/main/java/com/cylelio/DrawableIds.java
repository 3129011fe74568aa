/*
 * Fixed integer identifier constants; the class holds no state or logic.
 */
package com.cylelio;

public final class DrawableIds {
	public DrawableIds() {}

	public static final int boleta1 = 2130837518;
	public static final int ic_launcher = 2130837576;
}
