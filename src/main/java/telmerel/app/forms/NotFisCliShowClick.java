/*
 * Switches the client view from the detail panel to the item-detail panel.
 */
package telmerel.app.forms;

import android.view.View;

final class NotFisCliShowClick implements View.OnClickListener {
	
	final frm_NotFisCli form;
	
	NotFisCliShowClick(frm_NotFisCli form) {
		this.form = form;
	}
	
	public final void onClick(View view) {
		this.form.detailPanel.setVisibility(4);
		this.form.itemDetailPanel.setVisibility(0);
	}
}
