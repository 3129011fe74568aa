/*
 * Asks for confirmation before deleting a commercial reference, passing form.dialogListener with
 * the "Sim" button.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class RefComercialDeleteClick implements View.OnClickListener {
	final frm_CliRefComercial form;

	RefComercialDeleteClick(frm_CliRefComercial form_CliRefComercial) {
		this.form = form_CliRefComercial;
	}

	@Override
	public final void onClick(View v) {
		FormatUtils.showConfirm("Confirma a exclusão?", "Atenção!", "Sim",
				form.dialogListener, "Não", form.context);
	}
}
