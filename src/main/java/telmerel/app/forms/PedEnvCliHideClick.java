/*
 * Swaps the client screen from the order panel back to the items panel.
 */
package telmerel.app.forms;

import android.view.View;

final class PedEnvCliHideClick implements View.OnClickListener {
	final frm_PedEnvCli form;

	PedEnvCliHideClick(frm_PedEnvCli form) {
		this.form = form;
	}

	public final void onClick(View view) {
		this.form.orderPanel.setVisibility(4);
		this.form.itemsPanel.setVisibility(0);
	}
}
