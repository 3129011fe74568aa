/*
 * Handles a dialog button by asking a second time before the order is deleted. On "Sim", the
 * form's cancelListener handles the answer.
 */
package telmerel.app.forms;

import android.content.DialogInterface;

import drx.telmerel.ui.classes.FormatUtils;

final class PedFormsCancelClick implements DialogInterface.OnClickListener {
	final frm_PedForms form;
	
	PedFormsCancelClick(frm_PedForms form) {
		this.form = form;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		FormatUtils.showConfirm(
			"Confirma a exclusão do pedido?",
			"Cancelar",
			"Sim",
			this.form.cancelListener,
			"Não",
			this.form.context
		);
	}
}
