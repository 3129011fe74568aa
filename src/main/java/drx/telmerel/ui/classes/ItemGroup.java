/*
 * Holds a list of items with an arbitrary tag object.
 */
package drx.telmerel.ui.classes;

import java.util.ArrayList;

public final class ItemGroup 
{

	public ItemGroup()
	{
		items = new ArrayList();
	}

	@SuppressWarnings("rawtypes")
	public ArrayList items;

	public Object tag;

}
