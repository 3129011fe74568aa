/*
 * Copies each row's typed debit into the StockItem at the same position, then closes the dialog.
 * It writes nothing to the database; saveStock does that.
 */
package drx.telmerel.app.forms.stock;

import android.view.View;
import android.widget.LinearLayout;

import telmerel.menu.R;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;

final class StockSaveClickListener implements View.OnClickListener {

    final StockDialog dialog;
    StockSaveClickListener(StockDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < this.dialog.stockAdapter.items.size(); i++)
        {
            // Assumes list child i is the row for item i, so children and items must match in
            // count and order, as rebuildViews leaves them.
            LinearLayout row = (LinearLayout) this.dialog.listView.getChildAt(i);
            DTextBox txtDbc = (DTextBox) row.findViewById(R.id.txtEstoqueDeb);
            StockItem item = (StockItem) this.dialog.stockAdapter.items.get(i);
            item.debitQty = FormatUtils.parseNumber(txtDbc.getTextString());
        }

        this.dialog.cancel();
    }

}
