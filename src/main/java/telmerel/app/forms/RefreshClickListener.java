/*
 * Hides the item panel and returns to the view for the current selection mode. SelProd gets the
 * product list and filter with numeric search focused, UltVendas gets the history panel, and any
 * other mode gets the consult panel.
 */
package telmerel.app.forms;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    RefreshClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        form.itemPanel.setVisibility(View.INVISIBLE);
        if (form.selectionMode.equals(ProdPedListMode.SelProd))
        {
            form.productList.setVisibility(View.VISIBLE);
            form.filterPanel.setVisibility(View.VISIBLE);
            form.itemPanel.setVisibility(View.INVISIBLE);
           form.focusNumericSearch();
        }
        else if (form.selectionMode.equals(ProdPedListMode.UltVendas))
        {
            form.historyPanel.setVisibility(View.VISIBLE);
            form.itemPanel.setVisibility(View.INVISIBLE);
        }
        else
        {
            form.itemPanel.setVisibility(View.INVISIBLE);
            form.consultPanel.setVisibility(View.VISIBLE);
            // Only this branch refreshes the consult menu through frm_PedForms.
            frm_PedForms.updateConsMenu();
        }
    }
}
