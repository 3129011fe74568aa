/*
 * Reacts to a group selection by rebuilding the subgroup combo and then either loading products
 * for that group or emptying the list. filterParams drives both steps: an 'S' anywhere in its
 * first entry shows and fills the subgroup combo, and a third entry equal to "S" loads products at
 * once. Subgroups and products are read by price list only when the third exibLisPre entry is "S".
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
import telmerel.app.classes.SubGroup;
import drx.telmerel.ui.classes.DComboBox;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;

final class ProdPedGroupSelectListener implements OnItemSelectedListener {

	final frm_ProdPed a;

	ProdPedGroupSelectListener(frm_ProdPed frm_prodped) {
		a = frm_prodped;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// A selected item whose value is null ends the handler, leaving the subgroups and the
		// product list unchanged.
		if (((LabeledValue) adapterview.getSelectedItem()).value == null)
			return;
		String s = ((LabeledValue) adapterview.getSelectedItem()).value
				.toString();
		// 83 is 'S': the subgroup filter is enabled
		if (a.filterParams[0].indexOf(83) >= 0) {
			if (AppConfig.exibLisPre[2].equals("S")) {
				DComboBox dcombobox = a.subgroupCombo;
				new SubGroup();
				dcombobox.setAdapter(SubGroup.loadSubGroupSpinnerByPriceList(s,
						userSession.priceListId.asString(), a.context));
			} else {
				DComboBox dcombobox1 = a.subgroupCombo;
				new SubGroup();
				dcombobox1.setAdapter(SubGroup.loadSubGroupSpinner(s,
						a.context));
			}
			// The list is placed at 90 while the subgroup label and combo are shown, and at 45
			// when they are hidden (4 is View.INVISIBLE).
			a.setListTop(90);
			a.subgroupLabel.setVisibility(0);
			a.subgroupCombo.setVisibility(0);
		} else {
			a.setListTop(45);
			a.subgroupLabel.setVisibility(4);
			a.subgroupCombo.setVisibility(4);
		}
		// The length check lets a filterParams array with fewer than three entries take the
		// clearing branch instead of failing on index 2.
		if (a.filterParams.length > 2 && a.filterParams[2].equals("S")) {
			if (AppConfig.exibLisPre[2].equals("S")) {
				Product product = cacheManager;
				Product.loadProducts(a.productList.adapter, userSession.priceListId.asString(),
						s, "", "", false);
			} else {
				Product product1 = cacheManager;
				Product.loadProducts(a.productList.adapter, "", s, "", "", false);
			}
			Toast.makeText(
					a.context,
					(new StringBuilder(String.valueOf(FormatUtils.toText(a.productList
							.getAdapter().getCount())))).append(" Produto (s)")
							.toString(), 0).show();
		} else {
			// Without an immediate load, the list is emptied so that no rows from the previous
			// group remain.
			a.productList.adapter.clear();
		}
		a.productList.adapter.notifyDataSetChanged();
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
