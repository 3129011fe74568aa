/*
 * Runs the database copy on a background thread: it validates the user with the server, backs up
 * the database and uploads the backup file. Each step is reported by writing DbDialect.message and
 * posting an empty message to form.handler. Every path ends with progressDialog.cancel(), which
 * closes the dialog and fires its cancel listener to show the result. form.sending is set true
 * only when the upload completes.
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

final class CopyDbTask implements Runnable {
	final CopyDbClickListener listener;

	CopyDbTask(CopyDbClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		try {
			DbDialect.message = "Conectando ...";
			Thread.sleep(10L);
			listener.form.handler.sendMessage(listener.form.handler
					.obtainMessage());

			Sincronizador sinc = new Sincronizador();

			// The one-element array lets enviarViaFtp hand back a flag. When it comes back true,
			// the user validation below is skipped.
			boolean[] isFtp = { false };

			sinc.enviarViaFtp(isFtp);

			// With an empty servidorUrl, validateUser checks the credentials taken from the chosen
			// connection. Otherwise validateUserLegacy uses Sincronizador's server and folder with
			// the channel and data path. On failure the error is shown and the dialog is cancelled
			// with sending still false.
			if (!isFtp[0])
				if (sinc.servidorUrl.equals("")) {
					if (!WebServiceClient.validateUser()) {
						DbDialect.message = WebServiceClient.lastError;
						Thread.sleep(10L);
						listener.form.handler.sendMessage(listener.form.handler
								.obtainMessage());
						listener.form.progressDialog.cancel();
						return;
					}
				} else {

					if (!WebServiceClient.validateUserLegacy(sinc.servidorUrl,
							sinc.pastaPadrao, AppGlobals.channel,
							AppGlobals.dataPath)) {
						DbDialect.message = WebServiceClient.lastError;
						Thread.sleep(10L);
						listener.form.handler.sendMessage(listener.form.handler
								.obtainMessage());
						listener.form.progressDialog.cancel();
						return;
					}
				}

			DbDialect.message = "Enviando informações do sistema ...";
			Thread.sleep(10L);
			listener.form.handler
					.sendMessage(listener.form.handler.obtainMessage());

			// Writes the backup file that the upload below reads.
			DatabaseHelper.backupDatabase(listener.form);

			// The upload expects the backup at this path. The remote name is
			// "upddroid\<channel>.<yyyyMMddHHmmss>.telmerel_bkp.db".
			if (!WebServiceClient
					.uploadFile(
							Environment.getExternalStorageDirectory()
									+ "/drx/" + LayoutScale.appFolder
									+ "/telmerel_bkp.db",
							"upddroid\\"
									+ AppGlobals.channel
									+ "."
									+ new SimpleDateFormat(
											"yyyyMMddHHmmss")
											.format(new Date())
									+ ".telmerel_bkp.db")) {
				// The server error comes first, followed by the step text. String.valueOf turns a
				// null lastError into the text "null".
				DbDialect.message = new StringBuilder(
						String.valueOf(WebServiceClient.lastError))
						.append("Enviando informações do sistema.").toString();
				Thread.sleep(10L);
				listener.form.handler.sendMessage(listener.form.handler
						.obtainMessage());
				listener.form.progressDialog.cancel();
				return;
			}

			DbDialect.message = "Envio concluido com sucesso!";
			Thread.sleep(10L);
			listener.form.handler
					.sendMessage(listener.form.handler.obtainMessage());

			// Set last, so the cancel and dialog listeners treat the run as a success only when
			// every step passed.
			listener.form.sending = true;
		} catch (Exception e) {
			// An exception without a message keeps the text of the step that was running, prefixed
			// with "Erro:", so the user sees where it stopped.
			if (e.getMessage() != null)
				DbDialect.message = e.getMessage();
			else {
				DbDialect.message = "Erro: \n" + DbDialect.message;
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException ex) {
			}
			listener.form.handler.sendMessage(listener.form.handler
					.obtainMessage());
		}

		// Reached after success or after an exception. The early failures above cancel the dialog
		// themselves and return.
		listener.form.progressDialog.cancel();
	}
}
