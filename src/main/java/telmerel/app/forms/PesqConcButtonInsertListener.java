/*
 * On-screen keypad button handler: the button's own label is passed as the key to
 * DTextBox.pressKey. It targets whichever text box last gained focus in frm_PesqConc.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.Button;

import drx.telmerel.ui.classes.DTextBox;

final class PesqConcButtonInsertListener implements View.OnClickListener
{
    final frm_PesqConc pesqConc;
    PesqConcButtonInsertListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onClick(View p1) {
        DTextBox.pressKey(frm_PesqConc.activeTextBox, ((Button)p1).getText().toString());
    }
}
