/*
 * Closes the stock dialog without copying row text into the items, so typed debits are dropped.
 */
package drx.telmerel.app.forms.stock;

import android.view.View;

final class StockCancelClickListener implements View.OnClickListener {

    final StockDialog dialog;
    StockCancelClickListener(StockDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancel();
    }

}
