/*
 * Builds the supplier filter dropdown from the current session's order items, then swaps the
 * details panel for the supplier panel. It loads each item's product to read its supplier id and
 * drops repeated ids. It then loads each distinct supplier to get the code and name for a dropdown
 * entry, and sorts the entries before showing them.
 */
package telmerel.app.forms;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Product;
import telmerel.app.classes.SupplierTable;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.ScaledSpinnerAdapter;

 class BuildFilterClickListener implements android.view.View.OnClickListener {

	final private frm_FimPedido pedido;

	BuildFilterClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		// One Product instance is reused, and each load replaces its fields before the supplier id
		// is read.
		Product p = new Product();
		List<String> suppliers = new ArrayList<String>();
		for (int i = 0; i < AppGlobals.userSession.items.size(); i++) {
			p.load(AppGlobals.userSession.items.get(i).idProduto);
			suppliers.add(p.supplierId.getString());
		}

		// remove registro duplicados
		HashSet<String> set = new HashSet<String>();
		// Passing the ids through a HashSet removes duplicates, but the original item order is
		// lost. The sort below sets the final order.
		set.addAll(suppliers);
		suppliers.clear();
		suppliers.addAll(set);

		// preenche o combobox
		ScaledSpinnerAdapter adapter = new ScaledSpinnerAdapter(pedido.context);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// A catch-all entry with an empty code is added ahead of the suppliers.
		adapter.add(new LabeledValue("", " < T O D O S >"));

		SupplierTable supplier = new SupplierTable();
		for (int i = 0; i < suppliers.size(); i++) {
			supplier.load(suppliers.get(i));
			adapter.add(new LabeledValue(supplier.code.getString(), supplier.name.getString()));
		}

		adapter.sort(null);

		pedido.supplierCombo.setAdapter(adapter);
		// Position 0 is selected right after the adapter is set, so the first entry in sorted
		// order starts selected.
		pedido.supplierCombo.setSelection(0);

		pedido.detailsPanel.setVisibility(View.INVISIBLE);
		pedido.supplierPanel.setVisibility(View.VISIBLE);
	}
}
