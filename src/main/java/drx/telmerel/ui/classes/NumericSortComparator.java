/*
 * Orders rows by the owner's sortColumn parsed as numbers, largest first: "10" against "9" returns
 * -1, so 10 sorts first. The column is read on every compare.
 */
package drx.telmerel.ui.classes;

import java.util.Comparator;

final class NumericSortComparator implements Comparator 
{
	final DListViewIconColor owner;

	NumericSortComparator(DListViewIconColor owner) 
	{
		this.owner = owner;
	}

	public final int compare(Object obj1, Object obj2) 
	{
		Row row1 = (Row) obj1;
		Row row2 = (Row) obj2;

		return (FormatUtils.parseNumber((String) row1.cells.get(owner.sortColumn)) > FormatUtils.parseNumber((String) row2.cells.get(owner.sortColumn)) ? -1 :
				FormatUtils.parseNumber((String) row1.cells.get(owner.sortColumn)) == FormatUtils.parseNumber((String) row2.cells.get(owner.sortColumn)) ? 0 :
				1);
	}
}
