/*
 * Makes the totals panel visible; PedEnvCliHideListClick hides it again.
 */
package telmerel.app.forms;

import android.view.View;

final class PedEnvCliShowClick implements View.OnClickListener {
	final frm_PedEnvCli form;
	
	PedEnvCliShowClick(frm_PedEnvCli form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		this.form.totalsPanel.setVisibility(0);
	}
}
