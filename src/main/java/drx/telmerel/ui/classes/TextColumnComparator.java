/*
 * Orders rows ascending by the text in column 0, using case-sensitive String.compareTo; the column
 * is fixed at construction.
 */
package drx.telmerel.ui.classes;

import java.util.Comparator;

final class TextColumnComparator implements Comparator 
{
	final SearchListAdapter adapter;

	private final int column;

	TextColumnComparator(SearchListAdapter adapter) 
	{
		this.adapter = adapter;

		this.column = 0;
	}

	public final int compare(Object obj1, Object obj2) 
	{
		Row row1 = (Row) obj1;
		Row row2 = (Row) obj2;

		return ((String) row1.cells.get(column)).compareTo((String) row2.cells.get(column));
	}
}
