/*
 * Validates the login panel and decides how a login continues. It may start the location service
 * and record the chosen company. It checks the typed fields, copies them into AppGlobals.channel,
 * dataPath and companyCode, and compares them with the saved credentials. A first login saves
 * them. A changed user or preposto is refused while orders exist, or else ends in a confirmation.
 * An unchanged login goes on to frm_Menu.checkPasswordChange.
 */
package telmerel.menu;

import android.content.Intent;
import android.view.View;

import telmerel.app.classes.AppConfig;
import telmerel.app.classes.AppGlobals;
import drx.dsale.app.classes.Pedido;
import telmerel.app.classes.ServicoLocalizacao;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;

final class LoginClickListener implements View.OnClickListener {

    final frm_Menu menu;

    LoginClickListener(frm_Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        drx.telmerel.esp.sincronizacao.AppConfig.isReady();
        String gpsMonitor;
        gpsMonitor = AppGlobals.networkState.getValue("GPSMonitorar");
        // The service starts before any field is checked, so it keeps running even when this login
        // is rejected below.
        if (gpsMonitor.equals("S")) {
            Intent i = new Intent(frm_Menu.context, ServicoLocalizacao.class);
            frm_Menu.context.startService(i);
        }

        // A company choice is enforced only when multiEmpresa is on and the combo holds more than
        // one entry. With one entry or none, companyId is not touched here.
        if (AppConfig.multiEmpresa && frm_Menu.empresaCombo.getAdapter() != null && frm_Menu.empresaCombo.getAdapter().getCount() > 1) {
            if (!frm_Menu.empresaCombo.hasSelection()) {
                FormatUtils.showAlert("Selecione a Empresa.", "Atenção", frm_Menu.context);
                return;
            }
            AppGlobals.companyId = ((LabeledValue)frm_Menu.empresaCombo.getSelectedItem()).value.toString();
            AppGlobals.sequenceStore.setValue("id_emp", AppGlobals.companyId);
        }

        // An empty saved usuario means no earlier login was stored, which selects the first-login
        // branch further down.
        this.menu.usuario = AppGlobals.sequenceStore.getValue("usuario");
        this.menu.senha = AppGlobals.sequenceStore.getValue("senha");
        this.menu.preposto = AppGlobals.sequenceStore.getValue("Preposto");

        // The user must be non-empty and contain no apostrophe. The password may be empty but must
        // not contain an apostrophe either.
        if (menu.userField.getText().toString().equals("") || (menu.userField.getTextString().indexOf("'") >= 0)) {
            FormatUtils.showAlert("Usuário inválido!", "Atenção", frm_Menu.context);
            return;
        }

        if (menu.passwordField.getTextString().indexOf("'") >= 0) {
            FormatUtils.showAlert("Senha inválida!", "Atenção", frm_Menu.context);
            return;
        }

        if (AppConfig.extraConfig.equals("S")) {
            if (menu.prepostoField.getText().toString().equals("") || (menu.prepostoField.getTextString().indexOf("'") >= 0)) {
                FormatUtils.showAlert("Preposto inválido!", "Atenção", frm_Menu.context);
                return;
            }
        }

        AppGlobals.channel = menu.userField.getTextString();
        AppGlobals.dataPath = menu.passwordField.getTextString();
        AppGlobals.companyCode = menu.prepostoField.getTextString();

        boolean userChanged = false;
        boolean prepostoChanged = false;

        // Example: saved "u1" and typed "u2" set userChanged. An empty saved value never counts as
        // a change.
        if (!menu.usuario.equals("") && !menu.usuario.equals(AppGlobals.channel)) {
            userChanged = true;
        }
        if (AppConfig.extraConfig.equals("S") && !menu.preposto.equals("") && !menu.preposto.equals(AppGlobals.companyCode)) {
            prepostoChanged = true;
        }

        if (!menu.usuario.equals("")) {
            // A change is refused outright while existsOrderNumber("") reports orders. Nothing is
            // saved and the login panel stays as it was.
            if ((userChanged || prepostoChanged) && (new Pedido().existsOrderNumber(""))) {
                FormatUtils.showWarning("O usuário " + menu.usuario + " possui pedidos! Faça uma comunicação para enviá-los ou exclua os pedidos antes de efetuar a troca de Usuário!", "Atenção", frm_Menu.context);
                return;
            }
            // The three confirmations differ only in wording and all hand "Sim" to
            // userChangeListener. Each returns here, so SalvarSenha is not written on these paths.
            if (userChanged && !prepostoChanged) {
                FormatUtils.showConfirmOptions("O usuário foi alterado, todos os dados serão zerados! Deseja continuar?", "Atenção", "Sim", menu.userChangeListener, "Não", frm_Menu.context);
                return;
            }
            if (!userChanged && prepostoChanged) {
                FormatUtils.showConfirmOptions("O preposto foi alterado, todos os dados serão zerados! Deseja continuar?", "Atenção", "Sim", menu.userChangeListener, "Não", frm_Menu.context);
                return;
            }
            if (userChanged && prepostoChanged) {
                FormatUtils.showConfirmOptions("O usuário e preposto alterado, todos os dados serão zerados! Deseja continuar?", "Atenção", "Sim", menu.userChangeListener, "Não", frm_Menu.context);
                return;
            }
        } else {
            // First login: the typed values become the saved ones. Setting senha to the typed
            // password makes checkPasswordChange go straight to finishLogin.
            AppGlobals.sequenceStore.setValue("usuario", AppGlobals.channel);
            AppGlobals.sequenceStore.setValue("senha", AppGlobals.dataPath);
            AppGlobals.sequenceStore.setValue("Preposto", menu.prepostoField.getTextString());
            menu.senha = AppGlobals.dataPath;
        }

        if (menu.savePasswordCheck.isChecked()) {
            AppGlobals.sequenceStore.setValue("SalvarSenha", "S");
        } else {
            AppGlobals.sequenceStore.setValue("SalvarSenha", "N");
        }

        // For an unchanged user, senha still holds the saved password, so a different typed one
        // leads to the new-password confirmation.
        menu.checkPasswordChange();
    }
}
