/*
 * Calls the form's loadTitulos when the view it is attached to is clicked.
 */
package telmerel.app.forms;

import android.view.View;

final class TitulosButtonListener implements View.OnClickListener {
	final frm_Titulos form;

	TitulosButtonListener(frm_Titulos form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		form.loadTitulos();
	}
}
