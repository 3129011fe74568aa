/*
 * Shows the details panel and hides the main layout on each click. ToggleViewsClickListener
 * performs the reverse swap.
 */
package telmerel.app.forms;

import android.view.View;

 class CancelEditClickListener implements View.OnClickListener {

	final private frm_FimPedido pedido;

	CancelEditClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		pedido.detailsPanel.setVisibility(View.VISIBLE);
		pedido.mainLayout.setVisibility(View.INVISIBLE);
	}
}
