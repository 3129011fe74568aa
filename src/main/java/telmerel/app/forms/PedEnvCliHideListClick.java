/*
 * Hides the totals panel; PedEnvCliShowClick shows it again.
 */
package telmerel.app.forms;

import android.view.View;

final class PedEnvCliHideListClick implements View.OnClickListener {
	final frm_PedEnvCli form;
	
	PedEnvCliHideListClick(frm_PedEnvCli form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		this.form.totalsPanel.setVisibility(4);
	}
}
