/*
 * Asks for confirmation before deleting a personal reference, passing form.dialogListener with the
 * "Sim" button.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class RefPessoalDeleteClick implements View.OnClickListener {
	final frm_CliRefPessoal form;

	RefPessoalDeleteClick(frm_CliRefPessoal form_CliRefPessoal) {
		this.form = form_CliRefPessoal;
	}

	@Override
	public final void onClick(View v) {
		FormatUtils.showConfirm("Confirma a exclusão?", "Atenção!", "Sim",
				form.dialogListener, "Não", form.context);
	}
}
