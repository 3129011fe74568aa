/*
 * Rebuilds the installment rows of PaymentDialog when the spinner selection changes: it creates
 * new rows for the chosen count, fills their due dates and splits the total across them. prepare
 * clears ignoreSelection after it restores saved installments. In that case the next selection
 * event only sets the flag back, so the restored dates and values are not replaced.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.ui.classes.FormatUtils;

final class InstallmentSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final PaymentDialog owner;

    InstallmentSelectListener(PaymentDialog paymentDialog)
    {
        super();
        owner = paymentDialog;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        if (owner.installmentSpinner.hasSelection())
        {
            // When false, one selection is skipped so restored installments are kept
            if (owner.ignoreSelection == true)
            {
                owner.buildInstallmentRows();
                owner.fillDueDates(FormatUtils.parseInt(owner.installmentSpinner.getSelectedText()));
                owner.recalculateValues();
            }
            else
            {
            	// The reset is one-shot: any later selection rebuilds the rows as usual.
            	owner.ignoreSelection = true;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {
    }
}
