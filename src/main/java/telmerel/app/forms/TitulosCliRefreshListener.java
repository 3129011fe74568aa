/*
 * Calls the form's showDialog when the view it is attached to is clicked.
 */
package telmerel.app.forms;

import android.view.View;

final class TitulosCliRefreshListener implements View.OnClickListener {
	final frm_TitulosCli form;

	TitulosCliRefreshListener(frm_TitulosCli form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		form.showDialog();
	}
}
