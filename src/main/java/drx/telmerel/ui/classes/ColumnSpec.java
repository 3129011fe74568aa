/*
 * Plain value holder for one text column. The three constructors chain, each adding one setting,
 * so textColor stays white and wrapHeight stays false unless a longer form is used.
 */
package drx.telmerel.ui.classes;

import android.graphics.Color;

/**
 * One text column of a list row: size and place (left = width, top = height, right = x,
 * bottom = y, the argument order of LayoutScale.newLayoutParams), text size, bold, gravity and colour.
 */
public final class ColumnSpec
{
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int textSize;
	public boolean bold;
	public int gravity;
	/**
	 * White, the list text colour (R.color.list_text), unless given.
	 */
	public int textColor = Color.WHITE;
	/**
	 * Set by the form with the trailing byte: the height follows the text, with top as its floor.
	 */
	public boolean wrapHeight;

	public ColumnSpec(int width, int height, int x, int y, int textSize, boolean bold, int gravity)
	{
		this.left = width;
		this.top = height;
		this.right = x;
		this.bottom = y;
		this.textSize = textSize;
		this.bold = bold;
		this.gravity = gravity;
	}

	public ColumnSpec(int width, int height, int x, int y, int textSize, boolean bold, int gravity, int textColor)
	{
		this(width, height, x, y, textSize, bold, gravity);
		this.textColor = textColor;
	}

	/**
	 * The wrap argument's value is never read: passing any byte, even 0, turns wrapHeight on.
	 */
	public ColumnSpec(int width, int height, int x, int y, int textSize, boolean bold, int gravity, int textColor, byte wrap)
	{
		this(width, height, x, y, textSize, bold, gravity, textColor);
		this.wrapHeight = true;
	}
}
