/*
 * Swaps the observation editor back for the item panel; INVISIBLE keeps both views' space in the
 * layout.
 */
package telmerel.app.forms;

import android.view.View;

/**
 * Closes the observation editor, shows the item panel again and refreshes the observation color.
 */
final class ProdPedObservationCloseClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    ProdPedObservationCloseClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        form.observationLayout.setVisibility(View.INVISIBLE);
        form.itemPanel.setVisibility(View.VISIBLE);
        // Called after the swap so the button reflects the observation just edited.
        form.updateObservationButton();
    }
}
