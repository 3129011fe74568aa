/*
 * Closes the merchandising panel: it hides merchPanel, shows rootPanel and makes it the activity's
 * content view again.
 */
package telmerel.app.forms;

import android.view.View;

final class PesqConcHideListener implements View.OnClickListener
{
    final frm_PesqConc pesqConc;
    PesqConcHideListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onClick(View p1) {
        pesqConc.merchPanel.setVisibility(View.INVISIBLE);
        pesqConc.rootPanel.setVisibility(View.VISIBLE);
        pesqConc.setContentView(pesqConc.rootPanel);
    }
}
