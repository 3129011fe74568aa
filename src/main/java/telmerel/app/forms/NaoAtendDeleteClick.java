/*
 * After the user confirms, deletes the client's non-purchase records and then records a visit for
 * today. The visit status is "P" when the client has an order number and empty otherwise. It then
 * refreshes the order screen's visit icon and closes the form.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.NonOrder;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.Visit;
import drx.telmerel.ui.classes.DialogHelper2;

import java.util.Date;

final class NaoAtendDeleteClick implements View.OnClickListener {
	final frm_NaoAtend form;
	
	NaoAtendDeleteClick(frm_NaoAtend form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		DialogHelper2 dialog = new DialogHelper2();
		
		if(dialog.showConfirm("Confirma a exclusão?", "Atenção", "Sim", "Não", this.form)) {
			NonOrder nonOrder = new NonOrder();
			// Removes every non-purchase row for this client, not just one record.
			nonOrder.deleteWhere("id_cli = \'" + this.form.idCliente + "\'");
			Visit visit = new Visit();
			Pedido order = new Pedido();
			String status = order.existsOrderNumber(this.form.idCliente)? "P": "";
			visit.saveVisit(this.form.idCliente, new Date(), status);
			frm_Pedido.refreshVisitIcon();
			this.form.finish();
		}
	}
}
