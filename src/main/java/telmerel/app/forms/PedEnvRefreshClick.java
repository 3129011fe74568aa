/*
 * Reloads the sent-orders list for the current dates when tapped.
 */
package telmerel.app.forms;

import android.view.View;

final class PedEnvRefreshClick implements View.OnClickListener {
	final frm_PedEnv form;
	
	PedEnvRefreshClick(frm_PedEnv form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		this.form.loadPedidos();
	}
}
