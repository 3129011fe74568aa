/*
 * Opens the options menu on long press; returning false leaves the event unconsumed.
 */
package telmerel.app.forms;

import android.view.View;

final class NotFisFormsLongClick implements View.OnLongClickListener {
	final frm_NotFisForms form;

	NotFisFormsLongClick(frm_NotFisForms form) {
		this.form = form;
	}

	public final boolean onLongClick(View view) {
		this.form.openOptionsMenu();
		return false;
	}
}
