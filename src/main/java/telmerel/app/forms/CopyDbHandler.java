/*
 * Receives messages from the background upload and copies the shared DbDialect.message into the
 * status label and the progress dialog. The message content itself is ignored.
 */
package telmerel.app.forms;

import android.os.Handler;
import android.os.Message;

import telmerel.app.classes.DbDialect;

final class CopyDbHandler extends Handler {
	final frm_SuporteCopiaDB form;

	CopyDbHandler(frm_SuporteCopiaDB form) {
		this.form = form;
	}

	@Override
	public final void handleMessage(Message message) {
		form.statusLabel.setText(DbDialect.message);
		form.progressDialog.setMessage(DbDialect.message);
	}
}
