/*
 * Forwards every click to the form's toggleValueFields method, using the form reference fixed at
 * construction.
 */
package telmerel.app.forms;

import android.view.View;

 class ActionClickListener implements android.view.View.OnClickListener {

	final private frm_FimPedido pedido;

	ActionClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		pedido.toggleValueFields();
	}

}
