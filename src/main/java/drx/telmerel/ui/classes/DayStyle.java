/*
 * Look of one calendar day that has an event, applied by CalendarAdapter.
 */
package drx.telmerel.ui.classes;

import android.graphics.Typeface;

public final class DayStyle {
	public int textSize;
	public int backgroundColor;
	public int textColor;
	public Typeface typeface;
	public int typefaceStyle;
}
