/*
 * Orders ItemGroup rows by the string in the column whose index is the list view's current
 * sortMode, using case-sensitive String.compareTo.
 */
package drx.telmerel.ui.classes;

import java.util.Comparator;

final class RowComparator implements Comparator {
	final DListView listView;
	
	RowComparator(DListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final int compare (Object obj1, Object obj2) {
		ItemGroup row1 = (ItemGroup)obj1;
		ItemGroup row2 = (ItemGroup)obj2;
		
		String s1 = (String)row1.items.get (listView.sortMode);
		String s2 = (String)row2.items.get (listView.sortMode);
		
		return s1.compareTo (s2);
	} 
}
