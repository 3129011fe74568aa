/*
 * Hides the details panel and shows the main layout, the reverse of CancelEditClickListener's
 * swap.
 */
package telmerel.app.forms;

import android.view.View;

 class ToggleViewsClickListener implements android.view.View.OnClickListener {

	final private frm_FimPedido pedido;

	ToggleViewsClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		pedido.detailsPanel.setVisibility(View.INVISIBLE);
		pedido.mainLayout.setVisibility(View.VISIBLE);
	}
}
