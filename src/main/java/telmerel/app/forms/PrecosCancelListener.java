/*
 * Runs when the dialog it is attached to is cancelled. It refreshes the frm_Precos product list,
 * returns it to the first row, makes it VISIBLE and shows a short toast with the product count.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.widget.Toast;

import drx.telmerel.ui.classes.FormatUtils;

final class PrecosCancelListener implements DialogInterface.OnCancelListener {
    final frm_Precos form;

    PrecosCancelListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The scroll is set before and after notifyDataSetChanged so the list sits on its first
        // row once the refresh is applied.
        form.productList.setSelectionFromTop(0, 0);
        form.productList.adapter.notifyDataSetChanged();
        form.productList.setSelectionFromTop(0, 0);
        form.productList.setVisibility(0);

        // The toast uses LENGTH_SHORT (0) and reads, for twelve items, "12 Produto (s)" with the
        // count formatted by formatInt.
        Toast.makeText(form,
                new StringBuilder(String.valueOf(FormatUtils
                        .formatInt(form.productList.getAdapter().getCount())))
                        .append(" Produto (s)").toString(), 0).show();
    }
}
