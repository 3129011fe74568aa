/*
 * Hides the supplier panel and shows the details panel again, undoing the swap made by
 * BuildFilterClickListener.
 */
package telmerel.app.forms;

import android.view.View;

 class ShowListClickListener implements android.view.View.OnClickListener {

	final private frm_FimPedido pedido;

	ShowListClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		pedido.supplierPanel.setVisibility(View.INVISIBLE);
		pedido.detailsPanel.setVisibility(View.VISIBLE);
	}

}
