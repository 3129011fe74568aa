/*
 * Shows stock for the current product. When the form has a stockFilialPanel, that panel is
 * refreshed in place; otherwise the stock list is rebuilt from dbHelper's current idProduto and
 * shown in stockDialog.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.StockTable;

final class PriceListClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    PriceListClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        if (form.stockFilialPanel != null)
        {
            form.stockFilialPanel.refresh();
        }
        else
        {
            new StockTable();
            form.stockList.setAdapter(StockTable.buildStockList(AppGlobals.dbHelper.dados.idProduto, form.context));
            form.stockDialog.show();
        }
    }
}
