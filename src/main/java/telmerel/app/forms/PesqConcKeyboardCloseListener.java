/*
 * Close button of the brand detail panel. It toggles the soft keyboard through InputMethodManager
 * when the manager is available, then hides detailPanel and makes rootPanel the content view
 * again. Nothing typed in the panel is saved here.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PesqConcKeyboardCloseListener implements View.OnClickListener
{
    final frm_PesqConc pesqConc;
    PesqConcKeyboardCloseListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onClick(View p1) {
        InputMethodManager imm = (InputMethodManager)pesqConc.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null)
            imm.toggleSoftInput(3, 0);
        pesqConc.detailPanel.setVisibility(View.INVISIBLE);
        pesqConc.rootPanel.setVisibility(View.VISIBLE);
        pesqConc.setContentView(pesqConc.rootPanel);
    }
}
