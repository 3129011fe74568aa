/*
 * Shows the outcome of a database upload when its progress dialog is cancelled. CopyDbTask cancels
 * that dialog once it finishes, and the text shown is whatever it left in DbDialect.message.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import telmerel.menu.R;
import telmerel.app.classes.DbDialect;
import drx.telmerel.ui.classes.FormatUtils;

final class CopyDbCancelListener implements DialogInterface.OnCancelListener {
	final frm_SuporteCopiaDB form;

	CopyDbCancelListener(frm_SuporteCopiaDB form) {
		this.form = form;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// sending is true only after a completed upload, which gives the success alert. Otherwise
		// the message is also put in red on the status label under a warning alert.
		if (form.sending) {
			form.statusLabel.setVisibility(View.INVISIBLE);
			FormatUtils
					.showAlert(DbDialect.message, "Sucesso",
							R.drawable.tick,
							form.dialogClickListener,
							form.context);
		} else {
			form.statusLabel.setText(DbDialect.message);
			form.statusLabel.setTextColor(Color.RED);
			FormatUtils
					.showAlert(DbDialect.message, "Atenção",
							R.drawable.cancel,
							form.dialogClickListener,
							form.context);
		}
		// Lets the send button start another upload.
		form.ready = true;
	}
}
