/*
 * Focus handler for the keypad text boxes. The box that gains focus becomes
 * frm_PesqConc.activeTextBox, which keypad buttons type into, and gets a tinted background. A box
 * that loses focus goes back to white.
 */
package telmerel.app.forms;

import android.graphics.Color;
import android.view.View;

import drx.telmerel.ui.classes.DTextBox;

final class PesqConcFocusListener implements View.OnFocusChangeListener
{
    final frm_PesqConc pesqConc;
    PesqConcFocusListener(frm_PesqConc form) {
        this.pesqConc = form;
    }

    @Override
    public final void onFocusChange(View p1, boolean hasFocus) {
        if (hasFocus) {
            frm_PesqConc.activeTextBox = (DTextBox)p1;
            p1.setBackgroundColor(Color.rgb(255, 240, 180));
        } else
            p1.setBackgroundColor(Color.WHITE);
    }
}
