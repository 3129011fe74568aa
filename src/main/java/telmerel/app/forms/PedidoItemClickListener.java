package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects a pedido and enables the matching buttons.
 */
final class PedidoItemClickListener implements AdapterView.OnItemClickListener {
	final frm_NFE form;

	PedidoItemClickListener(frm_NFE form) {
		this.form = form;
	}

	@Override
	public final void onItemClick(AdapterView<?> parentView, View selectedView, int position, long id) {

		// set the selected row color
		form.pedidoList.adapter.selectedPosition = position;
		// Redraws the rows so the new selectedPosition is painted.
		form.pedidoList.adapter.notifyDataSetChanged();

		PedidoInfo pedido = (PedidoInfo) form.pedidoList.getSelectedRow().tag;

		// invoiced pedido: enable the print buttons that apply, otherwise
		// enable the invoice button
		form.printOrderButton.setEnabled(true);
		// Flags are "S"/"N" text. An invoiced pedido cannot be invoiced again. Any value other
		// than "N" enables the matching print button. A null flag throws here.
		if(pedido.faturado.equals("S")) {
			form.invoiceButton.setEnabled(false);
			if(pedido.imprimeNfeSimp.equals("N"))
				form.printNfeButton.setEnabled(false);
			else
				form.printNfeButton.setEnabled(true);

			if(pedido.imprimeBoleto.equals("N"))
				form.printBoletoButton.setEnabled(false);
			else
				form.printBoletoButton.setEnabled(true);
		}
		else {
			form.invoiceButton.setEnabled(true);
			form.printNfeButton.setEnabled(false);
			form.printBoletoButton.setEnabled(false);
		}
	}
}
