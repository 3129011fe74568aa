/*
 * Shows a message dialog with the notes of the currently selected order. Invoice notes are
 * appended only when the exibObsNf setting is "S".
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.OrderHeader;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.Row;

final class PedEnvCliObsClick implements View.OnClickListener {
	final frm_PedEnvCli form;
	
	PedEnvCliObsClick(frm_PedEnvCli form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		// selectedPosition is the index PedEnvCliItemClick stores, so this reads the order that
		// was last tapped.
		String key = ((Row)this.form.orderList.rows.get(this.form.orderList.adapter.selectedPosition)).tag.toString();
		OrderHeader orderHeader = new OrderHeader();
		orderHeader.load(key);
		String text = new StringBuilder(String.valueOf("")).append("Obs Pedido: \n").append(orderHeader.notes.getValue()).toString();
		// With exibObsNf set to anything other than "S", only the order notes appear.
		if(AppConfig.exibObsNf.equals("S"))
			text = new StringBuilder(String.valueOf(text)).append("\n\nObs NF: \n").append(orderHeader.invoiceNote.getValue()).toString();

		DialogHelper.showMessageDialog(text, "Observação", this.form.context);
	}
}
