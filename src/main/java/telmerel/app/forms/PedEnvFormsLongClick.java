/*
 * Opens the options menu on long press and returns false, so the long click is not consumed.
 */
package telmerel.app.forms;

import android.view.View;

final class PedEnvFormsLongClick implements View.OnLongClickListener {
	final frm_PedEnvForms form;
	
	PedEnvFormsLongClick(frm_PedEnvForms form) {
		this.form = form;
	}
	
	public final boolean onLongClick(View view) {
		this.form.openOptionsMenu();
		return false;
	}
}
