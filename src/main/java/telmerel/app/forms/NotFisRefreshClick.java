/*
 * Reloads the invoice list for the current filters when the refresh button is tapped.
 */
package telmerel.app.forms;

import android.view.View;

final class NotFisRefreshClick implements View.OnClickListener {
	final frm_NotFis form;

	NotFisRefreshClick(frm_NotFis form) {
		this.form = form;
	}

	public final void onClick(View view) {
		this.form.loadResults();
	}
}
