/*
 * Shows the description of the product held in AppGlobals.cacheManager in a message dialog titled
 * "Produto".
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.DialogHelper;

final class PrecosPriceClickListener implements View.OnClickListener {
    final frm_Precos form;

    PrecosPriceClickListener(frm_Precos form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.showMessageDialog(AppGlobals.cacheManager.description.getValue(), "Produto", form);
    }
}
