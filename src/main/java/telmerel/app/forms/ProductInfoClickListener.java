/*
 * Shows the characteristics text held by cacheManager in a message titled "Produto"; the product
 * it describes is whichever one the cache holds at that moment.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import drx.telmerel.ui.classes.FormatUtils;

final class ProductInfoClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    ProductInfoClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        FormatUtils.showMessage(AppGlobals.cacheManager.characteristics.getValue(), "Produto", form.context);
    }
}
