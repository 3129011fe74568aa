/*
 * Closes stockDialog with cancel, which also fires any cancel listener set on that dialog.
 */
package telmerel.app.forms;

import android.view.View;

final class PrecosDismissClickListener implements View.OnClickListener {
    final frm_Precos form;

    PrecosDismissClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        form.stockDialog.cancel();
    }
}
