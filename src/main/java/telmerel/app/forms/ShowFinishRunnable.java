/*
 * Deferred task that makes the shared finish-order panel visible; OrderFinishClick posts it once
 * the panel is filled.
 */
package telmerel.app.forms;

import android.view.View;

final class ShowFinishRunnable implements Runnable {
    ShowFinishRunnable(OrderFinishClick onOrderFinishClick) {
        owner = onOrderFinishClick;
    }

    final OrderFinishClick owner;

    @Override
    public final void run() {
        frm_PedForms.fimPedidoView.setVisibility(View.VISIBLE);

    }
}
