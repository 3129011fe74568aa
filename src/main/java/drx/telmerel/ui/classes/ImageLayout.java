/*
 * Plain value holder for an image column; the constructor's width, height, x and y land in left,
 * top, right and bottom in that order.
 */
package drx.telmerel.ui.classes;

/**
 * Size and place of an image column: left = width, top = height, right = x, bottom = y.
 */
public final class ImageLayout
{
	public int left;
	public int top;
	public int right;
	public int bottom;

	public ImageLayout(int width, int height, int x, int y)
	{
		this.left = width;
		this.top = height;
		this.right = x;
		this.bottom = y;
	}
}
