/*
 * Closes the database copy form when the view it is attached to is clicked.
 */
package telmerel.app.forms;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	final frm_SuporteCopiaDB form;

	FinishOnClickListener(frm_SuporteCopiaDB form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		form.finish();
	}
}
