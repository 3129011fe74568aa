/*
 * Closes the copy form when the result alert is acknowledged, but only after a successful upload.
 * After a failure the form stays open for another try.
 */
package telmerel.app.forms;

import android.content.DialogInterface;

final class CopyDbDialogListener implements DialogInterface.OnClickListener {
	final frm_SuporteCopiaDB form;

	CopyDbDialogListener(frm_SuporteCopiaDB form) {
		this.form = form;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		if (form.sending)
			form.finish();
	}
}
