/*
 * Closing the price table dialog is refused until a table is selected in priceTableList; without a
 * selection a warning asks the user to pick one and the dialog stays open.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class PriceTableCancelClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    PriceTableCancelClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        if (!form.priceTableList.hasSelection())
        {
            FormatUtils.showMessage("Selecione uma tabela de preço.", "Aten\u00e7\u00e3o", form.context);
        }
        else
        {
            form.priceTableDialog.cancel();
        }
    }
}
