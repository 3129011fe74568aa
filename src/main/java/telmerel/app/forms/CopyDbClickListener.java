/*
 * Starts a database copy upload when the send button is pressed. It checks the network, asks for a
 * password and compares it with a code computed from AppGlobals.channel, and copies the chosen
 * connection's server settings into WebServiceClient. It then shows a progress dialog and runs
 * CopyDbTask on a new thread. The ready flag blocks a second upload until the task ends or a step
 * fails.
 */
package telmerel.app.forms;

import android.app.ProgressDialog;
import android.view.View;

import telmerel.menu.R;
import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.DateChecksum;
import drx.telmerel.esp.sincronizacao.AppConfig;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.WebServiceClient;

final class CopyDbClickListener implements View.OnClickListener {
	final frm_SuporteCopiaDB form;

	CopyDbClickListener(frm_SuporteCopiaDB form) {
		this.form = form;
	}

	@Override
	public final void onClick(View view) {
		// Clicks do nothing while ready is false, that is, while an upload is running.
		if (form.ready) {
			if (!AppConfig.isNetworkConnected(form.context)) {
				FormatUtils.showWarning("Sem conexão com a internet.",
						"Atenção", form.context);
			} else {
				DateChecksum dc = new DateChecksum();

				String s = dc.computeCheckDigit("2", AppGlobals.channel, "");

				DialogHelper2 input = new DialogHelper2();

				String code = input
						.showInputDialog(
								"Senha!",
								"Informe a Senha para enviar a copia da base de dados para o servisor. Contate o responsável pelo sistema para recebe-la!\n\n Tipo: Sincronização de dados \n  Rep: "
										+ AppGlobals.channel, form.context);

				if (!code.equals(s)) {
					FormatUtils.showAlert("Senha Inválida!", "Atenção",
							form.context);
				} else {

					// ready is cleared before the checks below, so each early return must set it
					// back to true.
					form.ready = false;
					String url;
					String user;
					String pass;
					String format;
					int pos = form.connectionCombo.getSelectedItemPosition();
					if (pos == -1) {
						FormatUtils
								.showAlert("Selecione a conexão.", "Atenção",
										form.context);
						form.ready = true;
						return;
					}

					format = ((LabeledValue) form.connectionCombo
							.getSelectedItem()).value.toString();

					// The connection value is '^'-separated: field 2 is the service URL, and
					// fields 3 and 4 are the encoded user name and password. The -1 limit keeps
					// trailing empty fields.
					String[] values = format.split("\\^", -1);
					url = values[2];
					WebServiceClient.serviceUrl = url;

					// If either value cannot be decoded, the click ends with ready restored and
					// nothing sent.
					try {
						user = FormatUtils.decode(values[3]);
						WebServiceClient.userName = user;

						pass = FormatUtils.decode(values[4]);
						WebServiceClient.password = pass;

					} catch (Exception e) {
						form.ready = true;
						return;
					}

					// sending starts false and CopyDbTask sets it true only on success. The cancel
					// and dialog listeners read it to pick the result.
					form.sending = false;
					form.progressDialog = new ProgressDialog(form);
					// The dialog is not cancelable by the user, so only the task's cancel() call
					// closes it and fires the cancel listener.
					form.progressDialog.setCancelable(false);
					form.progressDialog.setMessage("Aguarde");
					form.progressDialog
							.setOnCancelListener(form.cancelListener);
					form.progressDialog.show();
					form.statusLabel.setVisibility(View.VISIBLE);
					form.statusLabel.setTextColor(form.context.getResources()
							.getColor(R.color.list_text_yello));
					// The upload runs off the UI thread and reports progress through form.handler.
					new Thread(new CopyDbTask(this)).start();
				}
			}
		}
	}
}
