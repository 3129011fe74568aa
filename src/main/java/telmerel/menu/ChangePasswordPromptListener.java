/*
 * Handles "Sim" on the new-password confirmation shown by frm_Menu.checkPasswordChange. When the
 * network setting SenhaAltUser is "S", it asks for a release code, which
 * ValidatePrepostoPasswordListener checks. Otherwise it finishes the login directly.
 */
package telmerel.menu;

import android.content.DialogInterface;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.FormatUtils;

final class ChangePasswordPromptListener implements DialogInterface.OnClickListener {

    final frm_Menu menu;

    ChangePasswordPromptListener(frm_Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (AppGlobals.networkState.getValue("SenhaAltUser").equals("S")) {
            FormatUtils.showInputDialog("Senha", "Informe a senha para a liberação de troca de senha. Contate o administrador do sistema para receber esta senha!", menu.prepostoPasswordListener , frm_Menu.context);
        } else {
            menu.finishLogin();
        }
    }

}
