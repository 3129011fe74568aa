/*
 * List entry whose id, text and icon are fixed at construction; the no-argument form uses id -1,
 * and selected stays false since nothing here sets it.
 */
package drx.telmerel.ui.classes;

import android.graphics.drawable.Drawable;

public final class ListEntry 
{
	public ListEntry()
	{
		this(-1,null,null);
	}
	
	public ListEntry(int id, String text, Drawable icon) 
	{
		this.text = text;
		this.icon = icon;
		this.id = id;
	}

	private String text;
	private Drawable icon;
	private boolean selected;
	private int id = -1;
	
	public final String getText() 
	{
		return text;
	}

	public final Drawable getIcon() 
	{
		return icon;
	}
	
	public final int getId() 
	{
		return id;
	}	
	
	public final boolean isSelected()
	{
		return selected;
	}
}
