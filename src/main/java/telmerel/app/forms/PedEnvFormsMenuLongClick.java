/*
 * Opens the options menu on long press, returning false so the event is not consumed.
 */
package telmerel.app.forms;

import android.view.View;

final class PedEnvFormsMenuLongClick implements View.OnLongClickListener {
	final frm_PedEnvForms form;
	
	PedEnvFormsMenuLongClick(frm_PedEnvForms form) {
		this.form = form;
	}
	
	public final boolean onLongClick(View view) {
		this.form.openOptionsMenu();
		return false;
	}
}
