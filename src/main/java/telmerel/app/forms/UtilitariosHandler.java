/*
 * Copies the shared DbDialect.message into the utilities form's status label and progress dialog
 * each time a message arrives, so work on another thread can report progress.
 */
package telmerel.app.forms;

import android.os.Handler;
import android.os.Message;

import telmerel.app.classes.DbDialect;

final class UtilitariosHandler extends Handler {
	final frm_Utilitarios form;

	UtilitariosHandler(frm_Utilitarios form) {
		this.form = form;
	}

	@Override
	public final void handleMessage(Message message) {
		form.statusLabel.setText(DbDialect.message);
		form.progressDialog.setMessage(DbDialect.message);
	}
}
