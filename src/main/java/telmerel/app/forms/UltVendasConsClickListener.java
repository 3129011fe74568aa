/*
 * Leaves the history list by hiding its panel, switching the form to UltVendas_Cons mode and
 * showing the totals panel.
 */
package telmerel.app.forms;

import android.view.View;

final class UltVendasConsClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    UltVendasConsClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        form.historyPanel.setVisibility(View.INVISIBLE);
        form.selectionMode = ProdPedListMode.UltVendas_Cons;
        form.showTotalsPanel();
    }
}
