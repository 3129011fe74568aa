/*
 * Recomputes the total debit in the adapter's totalText whenever a row's text changes, by summing
 * the debit boxes of every row currently in the list.
 */
package drx.telmerel.app.forms.stock;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import telmerel.menu.R;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.FormatUtils;

final class StockTextWatcher implements TextWatcher {

    final StockAdapter adapter;
    StockTextWatcher(StockAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void afterTextChanged(Editable arg0) {

        // totalText stays null until StockDialog assigns it; until then nothing is summed.
        if (this.adapter.totalText != null) {
            double dig = 0;
            // Reads the live row text, not the StockItem values, so the total includes unsaved
            // edits. Example: boxes holding 2 and 5 show 7.
            for (int i = 0; i < this.adapter.itemList.getChildCount(); i++) {
                LinearLayout row = (LinearLayout) this.adapter.itemList.getChildAt(i);
                DTextBox txtDbc = (DTextBox) row.findViewById(R.id.txtEstoqueDeb);
                dig += FormatUtils.parseNumber(txtDbc.getTextString());
            }
            this.adapter.totalText.setText(FormatUtils.formatNumber(dig));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
