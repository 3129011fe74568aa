/*
 * The Cancel button of the e-mail dialog built by ShowEmailDialogListener closes that dialog,
 * which the host form holds in progressDialog.
 */
package telmerel.app.forms;

import android.view.View;

final class CancelEmailDialogListener implements View.OnClickListener {
    final ShowEmailDialogListener parent;

    CancelEmailDialogListener(ShowEmailDialogListener host) {
        this.parent = host;
    }

    @Override
    public final void onClick(View view) {
        parent.nfe.progressDialog.cancel();
    }
}
