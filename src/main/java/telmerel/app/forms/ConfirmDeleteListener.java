/*
 * Asks the user to confirm deleting the open contact and hands the answer to the form's
 * dialogConfirmListener, which does the removal.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class ConfirmDeleteListener implements View.OnClickListener {
	final frm_CliContatos form;

	ConfirmDeleteListener(frm_CliContatos paramFormVile) {
		this.form = paramFormVile;
	}

	@Override
	public final void onClick(View paramView) {
		FormatUtils.showConfirmDialog("Confirma a exclusão?", "Atenção!", "Sim",
				this.form.dialogConfirmListener, "Não", this.form.context);
	}
}
