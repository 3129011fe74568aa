package telmerel.app.forms;

import android.graphics.Color;
import android.view.View;

import telmerel.app.classes.AppConfig;

/**
 * When exchangeText gains focus it becomes the form's extraText and gets the highlight. Losing
 * focus only restores white.
 */
final class PedFocusListener implements android.view.View.OnFocusChangeListener
{
    final frm_ProdPed form;

    PedFocusListener(final frm_ProdPed parentForm)
    {
        form = parentForm;       
    }
    @Override
    public final void onFocusChange(final View v, final boolean focused)
    {
        if (focused)
        {
            // The separator button is enabled only when AppConfig.permQtdeFrac is "S".
            form.separatorButton.setEnabled(AppConfig.permQtdeFrac.equals("S"));
            form.extraText = form.exchangeText;
            form.exchangeText.setBackgroundColor(Color.rgb(0xFF, 0xF0, 0xB4));
        }
        else
        {
            form.exchangeText.setBackgroundColor(Color.WHITE);
        }
    }
}
