/*
 * When a subgroup is selected, reloads the product list filtered by the category and subgroup
 * combos' selected texts, passed as the third and fourth loadProducts arguments. It then redraws
 * the list and toasts the product count. The price list id is passed only when the third
 * exibLisPre entry is "S".
 */
package telmerel.app.forms;

import static telmerel.app.classes.AppGlobals.cacheManager;
import static telmerel.app.classes.AppGlobals.userSession;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Toast;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.Product;
import drx.telmerel.ui.classes.FormatUtils;

final class ProdPedFilterSelectListener implements OnItemSelectedListener {

	final frm_ProdPed a;

	ProdPedFilterSelectListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// Only the subgroup combo's selection is checked. The category combo's text is read as it
		// stands, even if nothing is chosen there.
		if (!a.subgroupCombo.hasSelection())
			return;
		String s = a.categoryCombo.getSelectedText();
		String s1 = a.subgroupCombo.getSelectedText();
		if (AppConfig.exibLisPre[2].equals("S")) {
			Product product = cacheManager;
			Product.loadProducts(a.productList.adapter, userSession.priceListId.asString(), s, s1,
					"", false);
		} else {
			Product product1 = cacheManager;
			Product.loadProducts(a.productList.adapter, "", s, s1, "", false);
		}
		// Redrawing after the load is what makes the new rows appear and the toast count match
		// them.
		a.productList.adapter.notifyDataSetChanged();
		Toast.makeText(
				a.context,
				(new StringBuilder(String.valueOf(FormatUtils.toText(a.productList
						.getAdapter().getCount())))).append(" Produto (s)")
						.toString(), 0).show();
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
