/*
 * Fills stockListBox with the stock list built for the product id held in AppGlobals.cacheManager,
 * then shows stockDialog so the list is in place when it opens.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.StockTable;

final class PrecosListClickListener implements View.OnClickListener {
    final frm_Precos form;

    PrecosListClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        new StockTable();
        form.stockListBox.setAdapter(StockTable.buildStockList(AppGlobals.cacheManager.id.getValue(), form));
        form.stockDialog.show();
    }
}
