/*
 * Checks the address typed in the e-mail dialog. When the address is accepted, it closes the
 * dialog and calls frm_NFE.generateNfe for the host form.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class ConfirmEmailListener implements View.OnClickListener {
    final ShowEmailDialogListener parent;

    ConfirmEmailListener(ShowEmailDialogListener host) {
        this.parent = host;
    }

    @Override
    public final void onClick(View view) {
        if (this.parent.nfe.textBox.getTextString().trim().equals("")) {
            FormatUtils.showMessage("Email inválido.", "Atenção", this.parent.nfe.context);
            return;
        }
        if ((this.parent.nfe.textBox.getTextString().trim().indexOf('@') < 0) || (this.parent.nfe.textBox.getTextString().trim().indexOf('.') < 0)) {
            FormatUtils.showMessage("Email incorreto.", "Atenção", this.parent.nfe.context);
            return;
        }
        this.parent.nfe.progressDialog.cancel();
        frm_NFE.generateNfe(this.parent.nfe);
    }
}
