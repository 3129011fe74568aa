/*
 * Runs the product form's search: empty text clears the list, otherwise the text is tried as an
 * exact product code through AppGlobals.cacheManager. A hit opens that product, and a miss fills
 * the form's list with a text search. The listener has no state of its own and reads and writes
 * frm_ProdPed's widgets and its filterEventsEnabled flag directly. The soft keyboard is hidden
 * after every non-empty search, found or not.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Product;

final class ProdPedSearchClickListener implements View.OnClickListener {

	final frm_ProdPed f;

	ProdPedSearchClickListener(frm_ProdPed frm_ProdPed) {
		f = frm_ProdPed;
	}

	@Override
	public final void onClick(View v1) {
		// Apostrophes are doubled so the text can sit inside an SQL string literal. An empty
		// search clears the list and resets the filter unless it is "L" or "N".
		if (f.searchText.getValue().trim().replace("'", "''").equals("")) {
			f.productList.adapter.clear();
			f.productList.adapter.notifyDataSetChanged();
			if (!f.filterCombo.getSelectedValue().equals("L") && !f.filterCombo.getSelectedValue().equals("N"))
                f.filterCombo.setSelection(0);
		} else {
			// tenta achar o produto pelo codigo
			String where = "codigo = '"
					+ f.searchText.getValue().trim().replace("'", "''") + "'";

			// Matches products with no company set or with the current company.
			if (AppConfig.multiEmpresa) {
				where += " and (ifnull(id_emp,'') = '' or id_emp = '"
						+ AppGlobals.companyId + "')";
			}

			// When no product has exactly this code, a list search runs instead and the filter is
			// forced to "L".
			if (!AppGlobals.cacheManager.loadWhere(where)) {
				// With the third exibLisPre flag at "S" the search gets the session's price list
				// id; otherwise it gets an empty string.
				if (AppConfig.exibLisPre[2].equals("S")) {
					Product product = AppGlobals.cacheManager;
					product.searchProducts(f.productList.adapter, AppGlobals.userSession.priceListId.asString(),
							f.searchText.getValue().replace("'", "''"));
				} else {
					Product product = AppGlobals.cacheManager;
					// Unlike the code lookup, the text passed to searchProducts is not trimmed.
					product.searchProducts(f.productList.adapter, "", f.searchText
							.getValue().replace("'", "''"));
				}

				if (!f.filterCombo.getSelectedValue().equals("L") && !f.filterCombo.getSelectedValue().equals("N")) {
					f.filterCombo.setEnabled(false);
					// filterEventsEnabled is cleared around selectValue so listeners that check it
					// ignore this programmatic change.
					f.filterEventsEnabled = false;
					f.filterCombo.selectValue("L");
					f.filterEventsEnabled = true;

					// With the filter forced to "L", the category and subgroup controls are hidden
					// and the list is moved to top 40.
					f.categoryCombo.setVisibility(View.INVISIBLE);
					f.subgroupLabel.setVisibility(View.INVISIBLE);
					f.subgroupCombo.setVisibility(View.INVISIBLE);

					f.setListTop(40);
				}
			} else {
				f.openCurrentProduct();
			}

			InputMethodManager imm = (InputMethodManager) f.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(f.searchText.getWindowToken(), 0);
		}
	}

}
