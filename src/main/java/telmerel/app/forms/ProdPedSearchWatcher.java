/*
 * After each edit of the search field, moves the product list's selection to the first description
 * that starts with the typed text, compared in upper case. A binary search is used, so the list
 * must be sorted by description. Blank text returns before any selection or scrolling; otherwise
 * the selected row is scrolled to the top.
 */
package telmerel.app.forms;

import android.text.Editable;
import android.text.TextWatcher;

final class ProdPedSearchWatcher implements TextWatcher {

	final frm_ProdPed a;

	ProdPedSearchWatcher(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void afterTextChanged(Editable editable) {
		if (a.searchText.getTextValue().trim().equals(""))
			return;
		int i = 0;
		int j = a.productList.getCount() - 1;
		if (j >= 0) {
			int k = 0;
			String s = a.searchText.getTextValue().toUpperCase().trim();
			int i1 = s.length();
			// binary search over the sorted list for the first description whose prefix is >= the typed text
			while (j - i > 1) {
				k = (i + j) / 2;
				int l1 = a.productList.getProduct(k).description.length();
				String s1 = a.productList.getProduct(k).description;
				int j1;
				// Descriptions shorter than the typed text are compared whole, so "AB" ranks below
				// a typed "ABC".
				if (l1 < i1) {
					j1 = l1;
				} else {
					j1 = i1;
				}
				if (s1.substring(0, j1).toUpperCase().compareTo(s) >= 0)
					j = k;
				else
					i = k;
			}

			// The loop ends with i and j adjacent. Row i is chosen only if its prefix equals the
			// text; otherwise j is chosen. With APPLE, BANANA, CHERRY and "B" typed, j moves to 1,
			// APPLE does not match, and BANANA is selected.
			int l = a.productList.getProduct(i).description.length();
			int k1;
			String s2;
			if (l < i1) {
				k1 = l;
			} else {
				k1 = i1;
			}
			s2 = a.productList.getProduct(i).description.substring(0, k1).toUpperCase();
			if (s2.equals(s))
				a.productList.setSelectedPosition(i);
			else
				a.productList.setSelectedPosition(j);
		}
		// A selectedPosition of -1 means no row is selected, so there is nothing to scroll to.
		if (a.productList.adapter.selectedPosition != -1)
			a.productList
					.setSelectionFromTop(a.productList.adapter.selectedPosition, 0);
	}

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}
