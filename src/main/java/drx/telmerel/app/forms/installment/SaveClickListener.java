/*
 * Validates the installment dialog and writes its fields into a KeyValue in the session's linked
 * orders. It creates and appends a new one when selectedIndex is -1, or updates the selected one
 * in place. The checks run in order: a payment form is chosen, the amount is nonzero, and the
 * amount does not exceed the order total minus the other installments. A failed check shows a
 * message and leaves the dialog open. On success the dialog closes and fimPedidoView reloads.
 */
package drx.telmerel.app.forms.installment;

import android.view.View;

import telmerel.app.classes.KeyValue;
import telmerel.app.classes.AppGlobals;
import telmerel.app.forms.frm_PedForms;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;

import java.text.SimpleDateFormat;

final class SaveClickListener implements View.OnClickListener {

    final InstallmentDialog dialog;
    SaveClickListener(InstallmentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        if (!this.dialog.formCombo.hasSelection())
        {
            DialogHelper.showMessageDialog("selecione a forma.", "Atenção", this.dialog.getContext());
        }
        else
        {
            this.dialog.formCombo.getSelectedText();
            if (FormatUtils.parseNumber(this.dialog.valueBox.getTextString()) == 0)
            {
                DialogHelper.showMessageDialog("Informe o valor.", "Atenção", this.dialog.getContext());
            }
            else
            {
                // remaining balance: order total minus the other installments
                double rest = AppGlobals.userSession.total.getNumber() - frm_PedForms.fimPedidoView.sumTotalExcluding(this.dialog.selectedIndex);
                // rest goes through formatNumber and parseNumber so it is compared at the
                // precision formatNumber produces, not as a raw double. Example: total 100 with
                // other installments summing 60 gives 40; typing 40 passes, 40.01 is rejected.
                if (FormatUtils.parseNumber(this.dialog.valueBox.getTextString()) > FormatUtils.parseNumber(FormatUtils.formatNumber(rest)))
                {
                    DialogHelper.showMessageDialog("Valor maior que o saldo.", "Atenção", this.dialog.getContext());
                }
                else
                {
                    KeyValue kv;

                    if (this.dialog.selectedIndex == -1)
                    {
                        kv = new KeyValue();
                    }
                    else
                    {
                        // An existing entry is mutated in place, so it needs no re-insertion
                        // below.
                        kv = (KeyValue) AppGlobals.userSession.linkedOrders.get(this.dialog.selectedIndex);
                    }

                    kv.key = this.dialog.formCombo.getSelectedText();
                    // Stored as yyyy-MM-dd; showEdit turns it back into display form with
                    // toDisplayDate.
                    kv.value = new SimpleDateFormat("yyyy-MM-dd").format(this.dialog.dueDate.getDate());
                    kv.amount = FormatUtils.parseNumber(this.dialog.valueBox.getTextString());

                    if (this.dialog.selectedIndex == -1)
                    {
                        AppGlobals.userSession.linkedOrders.add(kv);
                    }

                    // Closing comes before the reload so the list is refreshed with the changed
                    // entry already in place.
                    this.dialog.cancel();
                    frm_PedForms.fimPedidoView.reloadItemList();
                }
            }
        }
    }
}
