package telmerel.app.forms;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import telmerel.app.classes.AppGlobals;

/**
 * On focus, unless price editing is "N", hands extraText to priceText, highlights it, puts the
 * cursor at the end and hides the keyboard.
 */
final class PedQtyFocusListener implements android.view.View.OnFocusChangeListener
{
    final frm_ProdPed form;

    PedQtyFocusListener(final frm_ProdPed parentForm)
    {
        form = parentForm;      
    }
    @Override
    public final void onFocusChange(final View v, final boolean focused)
    {
        if (focused)
        {
            if (!AppGlobals.userSession.comment.equals("N"))
            {
                form.separatorButton.setEnabled(true);
                form.extraText = form.priceText;
                form.priceText.setBackgroundColor(Color.rgb(0xFF, 0xF0, 0xB4));
                form.priceText.setSelection(form.priceText.text().length());
                final Handler handler = new Handler();

                // The keyboard is hidden from a posted task, so it runs after this focus callback
                // has returned.
                handler.postDelayed(new PedQtyHideKeyboardTask(this), 1); 
            }
            else
            {
                // With price editing "N", extraText is cleared, so no field takes the input.
                form.extraText = null;
            }
        }
        else
        {
            // Losing focus restores the background only; extraText keeps whatever it held.
            form.priceText.setBackgroundColor(Color.WHITE);
        }
    }
}
