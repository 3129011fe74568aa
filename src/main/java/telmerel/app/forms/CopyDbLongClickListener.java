/*
 * Opens the form's options menu on a long press and returns false, so the long press is reported
 * as not consumed.
 */
package telmerel.app.forms;

import android.view.View;

final class CopyDbLongClickListener implements View.OnLongClickListener {
	final frm_SuporteCopiaDB form;

	CopyDbLongClickListener(frm_SuporteCopiaDB form) {
		this.form = form;
	}

	@Override
	public final boolean onLongClick(View view) {
		form.openOptionsMenu();
		return false;
	}
}
