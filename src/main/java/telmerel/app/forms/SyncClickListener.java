/*
 * Starts a database upload from the utilities form only after a series of gates pass. firstLoad
 * must be true, the network must be up, the typed password must match a check digit derived from
 * the channel, and a connection must be chosen. The chosen connection string sets the web service
 * URL and credentials. A non-cancelable progress dialog then opens and SyncRunnable does the work
 * on a new thread. firstLoad also guards against re-entry, and it is set back to true on each
 * early exit after it is cleared.
 */
package telmerel.app.forms;

import android.app.ProgressDialog;
import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.DateChecksum;
import telmerel.menu.R;
import drx.telmerel.esp.sincronizacao.AppConfig;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.WebServiceClient;

final class SyncClickListener implements View.OnClickListener
{
    final frm_Utilitarios form;
    SyncClickListener(frm_Utilitarios form)
    {
        this.form = form;
    }

    public final void onClick(View param1)
    {
        String localConnection = "";
        // While a sync is running firstLoad is false, so repeated taps are ignored.
        if(!this.form.firstLoad)
            return;

        if (!AppConfig.isNetworkConnected(form.context))
        {
            FormatUtils.showWarning("Sem conexão com a internet.", "Atenção", form.context);
            return;
        }

        // Validacao de seguranca
        DateChecksum localCheckcum = new DateChecksum();
        // The expected password is the check digit of "2" and the current channel; any other input
        // aborts.
        String localString = DateChecksum.computeCheckDigit("2", AppGlobals.channel, "");
        if(!new DialogHelper2().showInputDialog("Senha!", "Informe a Senha para enviar a copia da base de dados para o servisor. Contate o responsável pelo sistema para recebe-la!\n\n Tipo: Sincronização de dados \n  Rep: " + AppGlobals.channel, form.context).equals(localString))
        {
            FormatUtils.showMessage("Senha Inválida!", "Atenção", form.context);
            return;
        }
        // fim Validacao de seguranca

        this.form.firstLoad = false;

        if(form.connectionCombo.getSelectedItemPosition() == -1)
        {
            FormatUtils.showMessage("Selecione a conexão.", "Atenção", form.context);
            form.firstLoad = true;
            return;
        }
        else
        {
            localConnection = ((LabeledValue)form.connectionCombo.getSelectedItem()).value.toString();
        }
        // Fields are caret-separated and the -1 limit keeps trailing empty fields. Index 2 is the
        // URL, and 3 and 4 are the encoded user and password, as in a^b^URL^U^P.
        String[] localArray = localConnection.split("\\^", -1);
        WebServiceClient.serviceUrl = localArray[2];

        try
        {
            WebServiceClient.userName = FormatUtils.decode(localArray[3]);
            WebServiceClient.password = FormatUtils.decode(localArray[4]);
        }
        catch (Exception e)
        {
            form.firstLoad = true;
            return;

        }
        // busy starts false, so a cancel reports failure unless the thread marks success.
        form.busy = false;
        form.progressDialog = new ProgressDialog(form);
        // Because the dialog is not cancelable by the user, only the thread's cancel calls close
        // it.
        form.progressDialog.setCancelable(false);
        form.progressDialog.setMessage("Aguarde");
        form.progressDialog.setOnCancelListener(form.progressCancelListener);
        form.progressDialog.show();
        form.statusLabel.setVisibility(View.VISIBLE);
        form.statusLabel.setTextColor(form.context.getResources().getColor(R.color.list_text_yello));

        new Thread(new SyncRunnable(this)).start();
    }

}
