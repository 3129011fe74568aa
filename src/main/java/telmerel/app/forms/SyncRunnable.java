/*
 * Runs the upload on a background thread in order: connect, validate, back up the local database,
 * upload the backup, and report. Each progress step writes DbDialect.message, sleeps briefly and
 * posts a message to the form's handler. Every exit cancels the progress dialog, which fires the
 * form's cancel listener. busy is set true only after the upload succeeds, so that listener can
 * tell success from failure.
 */
package telmerel.app.forms;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.DbDialect;
import drx.telmerel.esp.sincronizacao.Sincronizador;
import drx.telmerel.ui.classes.DatabaseHelper;
import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.WebServiceClient;

final class SyncRunnable implements Runnable
{
    final SyncClickListener listener;
    SyncRunnable(SyncClickListener listener)
    {
        this.listener = listener;
    }

    public final void run()
    {
        try
        {
            DbDialect.message = "Conectando ...";
            Thread.sleep(10);
            listener.form.handler.sendMessage(listener.form.handler.obtainMessage());

            Sincronizador sincronizador = new Sincronizador();

            // This one-element array acts as an out parameter, so enviarViaFtp can report back
            // whether FTP was used.
            boolean usouFtp[] = {false};
            sincronizador.enviarViaFtp(usouFtp);

            //Se usou ftp, nao faz a validacao via WS.
            if (!usouFtp[0]) {

                // With no server URL, the current web service validates the user. Otherwise the
                // legacy check uses the server URL, default folder, channel and data path. A
                // failed check posts lastError and stops.
                if(sincronizador.servidorUrl.equals("")) {
                    if (!WebServiceClient.validateUser()) {
                        DbDialect.message = WebServiceClient.lastError;
                        Thread.sleep(10);
                        listener.form.handler.sendMessage(listener.form.handler.obtainMessage());
                        listener.form.progressDialog.cancel();
                        return;
                    }
                } else {
                    if (!WebServiceClient.validateUserLegacy(sincronizador.servidorUrl, sincronizador.pastaPadrao, AppGlobals.channel, AppGlobals.dataPath)) {
                        DbDialect.message = WebServiceClient.lastError;
                        Thread.sleep(10);
                        listener.form.handler.sendMessage(listener.form.handler.obtainMessage());
                        listener.form.progressDialog.cancel();
                        return;
                    }
                }
            }

            DbDialect.message = "Enviando informações do sistema ...";
            Thread.sleep(10);
            listener.form.handler.sendMessage(listener.form.handler.obtainMessage());

            DatabaseHelper.backupDatabase(listener.form);

            // The remote name joins the channel and a 14-digit yyyyMMddHHmmss timestamp. For
            // example, channel 7 gives upddroid\7.<timestamp>.telmerel_bkp.db, so each second
            // yields a new name.
            if (!WebServiceClient.uploadFile(Environment.getExternalStorageDirectory() + "/drx/" + LayoutScale.appFolder + "/telmerel_bkp.db",
                    "upddroid\\" + AppGlobals.channel + "." + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+ ".telmerel_bkp.db"))
            {

                DbDialect.message =  WebServiceClient.lastError + "Enviando informações do sistema.";
                Thread.sleep(10);
                listener.form.handler.sendMessage(listener.form.handler.obtainMessage());
                listener.form.progressDialog.cancel();
                return;
            }

            DbDialect.message = "Envio concluido com sucesso!";
            Thread.sleep(10);
            listener.form.handler.sendMessage(listener.form.handler.obtainMessage());

            // This is set last, so a failure anywhere above leaves busy false.
            listener.form.busy = true;
        }
        catch (Exception ex)
        {
            // An exception with no message keeps the last status text, prefixed with an error
            // label.
            if (ex.getMessage() != null)
            {
                DbDialect.message = ex.getMessage();
            }
            else
            {
                DbDialect.message = "Erro: \n" + DbDialect.message;
            }
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
            }
            listener.form.handler.sendMessage(listener.form.handler.obtainMessage());
        }
        // This is reached after success or an exception; the early-return paths cancel the dialog
        // themselves.
        listener.form.progressDialog.cancel();
    }

}
