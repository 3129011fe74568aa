/*
 * Orders rows ascending by the text in the owner's sortColumn, read on each compare, using
 * case-sensitive String.compareTo.
 */
package drx.telmerel.ui.classes;

import java.util.Comparator;

final class TextSortComparator implements Comparator 
{
	final DListViewIconColor owner;

	TextSortComparator(DListViewIconColor owner) 
	{
		this.owner = owner;
	}

	public final int compare(Object obj1, Object obj2) 
	{
		Row row1 = (Row) obj1;
		Row row2 = (Row) obj2;

		return ((String) row1.cells.get(owner.sortColumn)).compareTo((String) row2.cells.get(owner.sortColumn));
	}
}
