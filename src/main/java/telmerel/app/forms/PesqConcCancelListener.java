/*
 * Leaves the keypad screen without saving: it hides keypadPanel, shows rootPanel and makes it the
 * activity's content view again.
 */
package telmerel.app.forms;

import android.view.View;

final class PesqConcCancelListener implements View.OnClickListener
{
    final frm_PesqConc pesqConc;
    PesqConcCancelListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onClick(View p1) {
        pesqConc.keypadPanel.setVisibility(View.INVISIBLE);
        pesqConc.rootPanel.setVisibility(View.VISIBLE);
        pesqConc.setContentView(pesqConc.rootPanel);
    }
}
