/*
 * Returns from the order-finishing view to the product screen: it hides the view, shows the
 * product list, refreshes the product menu and tells the list adapter that its data changed.
 */
package telmerel.app.forms;

import android.view.View;

final class VoltarPedidoListener implements View.OnClickListener {
    final frm_FimPedido pedido;

    VoltarPedidoListener(frm_FimPedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onClick(View view) {
        frm_PedForms.fimPedidoView.setVisibility(4);
        frm_PedForms.prodView.productList.setVisibility(View.VISIBLE);
        frm_PedForms.prodView.setVisibility(View.VISIBLE);

        frm_PedForms.updateProdMenu();

        frm_PedForms.prodView.productList.adapter.notifyDataSetChanged();
    }
}
