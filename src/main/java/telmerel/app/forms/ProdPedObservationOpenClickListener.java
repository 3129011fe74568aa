/*
 * Swaps the item panel for the observation editor, applies the configured length limit and opens
 * the keyboard on the text field. The matching close listener reverses the swap.
 */
package telmerel.app.forms;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import telmerel.app.classes.AppConfig;
import drx.telmerel.ui.classes.FormatUtils;

/**
 * Opens the observation editor in place of the item panel and brings up the keyboard.
 */
final class ProdPedObservationOpenClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    ProdPedObservationOpenClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        form.observationLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the layout from shifting when the panels swap.
        form.itemPanel.setVisibility(View.INVISIBLE);

        // A maximum length is applied only when obsItem has a second element, which is read as an
        // int.
        if (AppConfig.obsItem.length > 1)
        {
            form.observationText.setMaxLength(FormatUtils.toInt(AppConfig.obsItem[1]));
        }
        form.observationText.requestFocus();
        // getSystemService may return null, hence the check below.
        final InputMethodManager imm = (InputMethodManager)form.context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null)
        {
            // The keyboard is forced after requestFocus, so it opens on observationText.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }
}
