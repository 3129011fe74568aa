package telmerel.app.forms;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import telmerel.app.classes.AppGlobals;

/**
 * On focus, unless price editing is "N", hands extraText to surchargeText, highlights it, puts the
 * cursor at the end and hides the keyboard.
 */
final class PedDiscountFocusListener implements android.view.View.OnFocusChangeListener
{
    final frm_ProdPed form;

    PedDiscountFocusListener(final frm_ProdPed parentForm)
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
                form.extraText = form.surchargeText;
                form.surchargeText.setBackgroundColor(Color.rgb(0xFF, 0xF0, 0xB4));
                form.surchargeText.setSelection(form.surchargeText.text().length());
                final Handler handler = new Handler();

                // Posting the hide lets it run after this focus callback has returned.
                handler.postDelayed(new PedDiscountHideKeyboardTask(this), 1);
            }
            else
            {
                // With price editing "N", extraText is cleared, so no field takes the input.
                form.extraText = null;
            }
        }
        else
        {
            form.surchargeText.setBackgroundColor(Color.WHITE);
        }
    }
}
