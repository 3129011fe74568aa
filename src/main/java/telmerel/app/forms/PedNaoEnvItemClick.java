/*
 * Stores the tapped row's tag as the shared selected client id before loadOrders runs.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.Row;

final class PedNaoEnvItemClick implements AdapterView.OnItemClickListener {
	final frm_PedNaoEnv form;
	
	PedNaoEnvItemClick(frm_PedNaoEnv form) {
		this.form = form;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		// This is set first, so the value is already in place when loadOrders is called.
		frm_PedNEnvForms.consView.selectedClientId = ((Row)this.form.clientList.rows.get(position)).tag.toString();
		this.form.loadOrders();
	}
}
