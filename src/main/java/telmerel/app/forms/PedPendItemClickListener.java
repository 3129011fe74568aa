package telmerel.app.forms;

import drx.telmerel.ui.classes.Row;

import android.view.View;
import android.widget.AdapterView;

import telmerel.app.classes.AppGlobals;

/**
 * When a client row in frm_PedPend's pendingList is tapped, takes the client id from the Row tag,
 * hides the list and calls clientForm.loadOrders, then hides the order-items view.
 */
final class PedPendItemClickListener implements AdapterView.OnItemClickListener {

	final frm_PedPend pedPend;

	PedPendItemClickListener(frm_PedPend pend) {
		pedPend = pend;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		String clientId = ((Row)this.pedPend.pendingList.items.get(position)).tag.toString();
		String repId = "";
		String repIdArg;
		if (AppGlobals.initialized && this.pedPend.repCombo.isReady() && !this.pedPend.repCombo.getSelectedValue().equals("TODOS")) {
			repIdArg = this.pedPend.repCombo.getSelectedValue();
		} else {
			repIdArg = repId;
		}
		this.pedPend.setVisibility(View.INVISIBLE);
		frm_PedPendForms.clientForm.loadOrders(clientId, repIdArg);
		frm_PedPendForms.activeForm.setOrderItemsVisible(false);
	}
}
