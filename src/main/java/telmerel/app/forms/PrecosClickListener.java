/*
 * Opens help for frm_Precos through HelpLauncher.launch when the attached view is clicked.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.HelpLauncher;

final class PrecosClickListener implements View.OnClickListener {
    final frm_Precos form;

    PrecosClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        HelpLauncher.launch(form);
    }
}
