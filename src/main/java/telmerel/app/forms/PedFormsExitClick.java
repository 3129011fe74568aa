/*
 * Finalizes the current order through the static finalizePedido, then closes the form.
 */
package telmerel.app.forms;

import android.content.DialogInterface;

final class PedFormsExitClick implements DialogInterface.OnClickListener {
	final frm_PedForms form;
	
	PedFormsExitClick(frm_PedForms form) {
		this.form = form;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// finalizePedido runs before finish, while the form is still open.
		frm_PedForms.finalizePedido();
		this.form.finish();
	}
}
