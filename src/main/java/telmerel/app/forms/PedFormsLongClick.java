/*
 * Opens the options menu on long press and returns false, leaving the event unconsumed.
 */
package telmerel.app.forms;

import android.view.View;

final class PedFormsLongClick implements View.OnLongClickListener {
	final frm_PedForms form;
	
	PedFormsLongClick(frm_PedForms form) {
		this.form = form;
	}
	
	public final boolean onLongClick(View view) {
		this.form.openOptionsMenu();
		return false;
	}
}
