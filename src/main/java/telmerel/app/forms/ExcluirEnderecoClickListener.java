/*
 * Asks for confirmation before an address is deleted. It attaches the form's onDialogClickListener
 * to the "Sim" button, so the actual deletion happens only in that dialog callback.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class ExcluirEnderecoClickListener implements android.view.View.OnClickListener {

    final frm_CliEnderecos enderecos;

    ExcluirEnderecoClickListener(frm_CliEnderecos frmcliendereco) {
        enderecos = frmcliendereco;
    }

    @Override
    public final void onClick(View view) {
        FormatUtils.showConfirm("Confirma a exclusão?", "Atenção!", "Sim", enderecos.onDialogClickListener, "Não", enderecos.context);
    }

}
