/*
 * Opens the payment dialog, creating it on the first click and reusing it later through the form's
 * controller field. prepare is called on every click.
 */
package telmerel.app.forms;

import android.view.View;

 class ListOpenClickListener implements android.view.View.OnClickListener {

	final private frm_FimPedido pedido;

	ListOpenClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		if (pedido.controller == null) {
			pedido.controller = new PaymentDialog(pedido.context);
		}
		pedido.controller.prepare();
	}

}
