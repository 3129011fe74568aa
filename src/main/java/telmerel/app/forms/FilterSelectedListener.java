/*
 * Rebuilds the supplier list whenever a supplier is picked in the filter dropdown. It shows each
 * session item from that supplier, or every item when the selected key is empty. Each row is
 * tagged with the product id and holds the item description, the table price, the sale price and
 * the percent difference between the two prices.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.Product;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.Row;

 class FilterSelectedListener implements AdapterView.OnItemSelectedListener {

	final private frm_FimPedido pedido;

	FilterSelectedListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View v, int pos, long id) {
		// Rows are cleared first, so each selection replaces the previous listing instead of
		// adding to it.
		pedido.supplierList.rows.clear();

		Product p = new Product();

		// With no selection the key stays empty, and every item passes the test below.
		String selection = "";
		if (pedido.supplierCombo.hasSelection()) {
			selection = pedido.supplierCombo.getSelectedKey();
		}

		// localiza os itens do fornecedor selecionado
		for (int i = 0; i < AppGlobals.userSession.items.size(); i++) {
			p.load(AppGlobals.userSession.items.get(i).idProduto);

			// Both supplier ids are trimmed before comparing, so codes padded with spaces still
			// match.
			if (selection.equals("") || (p.supplierId.getString().trim().equals(selection.trim()))) {
				Row row = new Row();
				row.tag = AppGlobals.userSession.items.get(i).idProduto;

				row.cells.add(AppGlobals.userSession.items.get(i).descricao);
				row.cells.add("Preco Tab:");
				row.cells.add("R$" + FormatUtils.format(AppGlobals.userSession.items.get(i).precoTabela, AppConfig.camposDecimais[0]));
				row.cells.add("Preco Vda:");
				row.cells.add("R$" + FormatUtils.format(AppGlobals.userSession.items.get(i).preco, AppConfig.camposDecimais[0]));
				row.cells.add("Diferença:");

				if (AppGlobals.userSession.items.get(i).precoTabela > AppGlobals.userSession.items.get(i).preco) {
					// A sale price below the table price is measured against the table price. For
					// example, table 100 and sale 90 give (1 - 0.9) * 100 = 10, shown with a minus
					// sign in the first difference cell.
					double diff = (1 - AppGlobals.userSession.items.get(i).preco / AppGlobals.userSession.items.get(i).precoTabela) * 100;
					row.cells.add("-" + FormatUtils.format(diff, "0.000") + "%");
					row.cells.add("");
				} else if (AppGlobals.userSession.items.get(i).precoTabela < AppGlobals.userSession.items.get(i).preco) {
					// A sale price above the table price is measured against the sale price. For
					// example, table 90 and sale 100 give 10, shown with a plus sign in the second
					// cell while the first stays empty.
					double diff = (1 - AppGlobals.userSession.items.get(i).precoTabela / AppGlobals.userSession.items.get(i).preco) * 100;
					row.cells.add("");
					row.cells.add("+" + FormatUtils.format(diff, "0.000") + "%");
				} else {
					// When the prices are equal, the first cell is empty and the second shows zero
					// percent.
					row.cells.add("");
					row.cells.add(FormatUtils.format(0, "0.000") + "%");
				}

				pedido.supplierList.rows.add(row);
			}
		}

		// The list's existing adapter is set again after the rows are rebuilt.
		pedido.supplierList.setAdapter(pedido.supplierList.adapter);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
