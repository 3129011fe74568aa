/*
 * Removes the selected order item once the user confirms, then restores the screen for the form's
 * current selection mode. The item is deleted by id from the dbHelper table and its pedidoItem
 * rows are deleted by id_pedite. It is then removed at the same rowIndex from both the session's
 * items and the order's itens, so those two lists must keep matching positions. The session is
 * flagged changed and its totals are recalculated before any view is updated.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.esp.sincronizacao.AppConfig;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final frm_ProdPed form;

    DeleteConfirmListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int buttonId)
    {
        // With no selection (rowIndex -1), nothing is deleted and the screen stays as it is.
        boolean deleted = true;

        if (AppGlobals.dbHelper.rowIndex != -1)
        {
            AppGlobals.dbHelper.delete("id = '" + AppGlobals.dbHelper.dados.id + "'");
            drx.telmerel.esp.sincronizacao.AppConfig.pedidoItem.delete("id_pedite = '" + AppGlobals.dbHelper.dados.id + "'");
            AppGlobals.userSession.items.remove(AppGlobals.dbHelper.rowIndex);
            drx.telmerel.esp.sincronizacao.AppConfig.pedido.itens.remove(AppGlobals.dbHelper.rowIndex);
            AppGlobals.userSession.changed = true;
            AppGlobals.userSession.recalculateTotals();
        }
        else
        {
            deleted = false;
        }

        if (deleted)
        {
            if (form.stockFilialPanel != null)
            {
                // Logger rows are deleted only when the form has a stockFilialPanel. dados.id
                // still holds the deleted item's id here.
                AppGlobals.logger.delete("id_pedite = '" + AppGlobals.dbHelper.dados.id + "'");
            }
            form.itemPanel.setVisibility(View.INVISIBLE);
            // The adapter is notified so the product list redraws without the removed item.
            form.productList.adapter.notifyDataSetChanged();
            // SelProd goes back to the product list and filter with focus on numeric search,
            // UltVendas goes back to the history panel, and any other mode shows the totals panel.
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
                form.showTotalsPanel();
            }
        }
    }
}
