/*
 * Handles the Apply button of the value dialog opened by SetValueListener. A value that parses to
 * zero is refused. Otherwise it is written, formatted to two decimals, into the selected
 * installment's button, the small dialog closes, and recalculateValues spreads the rest of the
 * total over the other installments.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class ConfirmValueListener implements android.view.View.OnClickListener
{
    final PaymentDialog owner;

    ConfirmValueListener(PaymentDialog paymentDialog)
    {
        super();
        owner = paymentDialog;
    }

    @Override
    public final void onClick(View view)
    {
        if(FormatUtils.parseNumber(owner.valueInput.getTextString()) == 0.0D)
        {
            FormatUtils.showMessage("Valor inválido.", "Atenção!", owner.getContext());
        } else
        {
            owner.valueButtons[owner.selectedIndex].setText(FormatUtils.formatNumber(FormatUtils.parseNumber(owner.valueInput.getTextString()), "0.00"));
            owner.valueDialog.cancel();
            owner.recalculateValues();
        }
    }
}
