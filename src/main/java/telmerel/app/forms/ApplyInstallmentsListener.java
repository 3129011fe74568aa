/*
 * Checks and commits the installments edited in PaymentDialog when Apply is clicked. For the count
 * chosen in the spinner, every due date must be filled in and must not lie before the previous
 * one, with the first compared against today at midnight. When pedPgtoMultiplo is set, no date may
 * be more than that many days after the one before it. The values must add up to the session total
 * after rounding to two places. On success the dates are stored pipe-joined in installmentDates,
 * linkedOrders is rebuilt with one KeyValue per installment, and the dialog closes.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.KeyValue;
import telmerel.app.classes.PaymentTermInstallmentTable;
import drx.telmerel.ui.classes.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class ApplyInstallmentsListener implements android.view.View.OnClickListener
{
    final PaymentDialog owner;

    ApplyInstallmentsListener(PaymentDialog paymentDialog)
    {
        super();
        owner = paymentDialog;
    }

    @Override
    public final void onClick(View v)
    {
    	double totalInstallments = 0.0;
        String dateList = "";
        String termId = "";
        PaymentTermInstallmentTable installmentTable;
        
        if (owner.installmentSpinner.hasSelection())
        {
            // Clearing the time fields sets the starting point to midnight, so a due date of today
            // passes the ordering check and daysBetween counts whole days.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0); 
            calendar.set(Calendar.MINUTE, 0); 
            calendar.set(Calendar.SECOND, 0); 
            calendar.set(Calendar.MILLISECOND, 0);
            
            Date previousDate = calendar.getTime();
            int installmentCount = FormatUtils.parseInt(owner.installmentSpinner.getSelectedText());
            for(int i = 0; i < installmentCount; i++)
            {
                // The blank-text check comes before any getDate call, so an empty row is reported
                // as invalid rather than read.
                if (owner.dateButtons[i].getText().toString().equals(""))
                {
                    FormatUtils.showMessage("Vencimentos inválidos.", "Atenção!", owner.getContext());
                    return;
                }
                
                // Due dates must not lie before today or before the previous installment
                if (previousDate.compareTo(owner.dateButtons[i].getDate()) > 0)
                {
                    FormatUtils.showMessage("Vencimentos inválidos.", "Atenção!", owner.getContext());
                    return;
                }
                
                // The gap is measured from the previous installment, not from today; with a limit
                // of 30, due dates 20 and 45 days ahead pass, because the gaps are 20 and 25.
                long dateDiff = PaymentDialog.daysBetween(previousDate, owner.dateButtons[i].getDate());
                if (!AppGlobals.userSession.pedPgtoMultiplo.trim().equals("") && dateDiff > FormatUtils.parseNumber(AppGlobals.userSession.pedPgtoMultiplo))
                {
                    FormatUtils.showMessage("Vencimentos inválidos. Diferença entre datas superior ao permitido: " + AppGlobals.userSession.pedPgtoMultiplo, "Atenção!", owner.getContext());
                    return;
                }
                // The separator goes only before the second and later dates, giving "d1|d2|d3" for
                // three installments.
                String datePrefix = i > 0 ? "|" : "";
                dateList = String.valueOf(dateList) + datePrefix + new SimpleDateFormat("yyyy-MM-dd").format(owner.dateButtons[i].getDate());
                previousDate = owner.dateButtons[i].getDate();
                totalInstallments += FormatUtils.parseNumber(owner.valueButtons[i].getText().toString());
            }
            // The sum is rounded through format and parse so that accumulated floating-point error
            // does not break the exact comparison; 33.33 + 33.33 + 33.34 must match a total of
            // 100.00.
            if (FormatUtils.parseNumber(FormatUtils.formatNumber(totalInstallments, "0.00")) != AppGlobals.userSession.total.getNumber())
            {
                FormatUtils.showMessage("Valor das Parcelas inválidos.", "Atenção!", owner.getContext());
                return;
            }
            AppGlobals.userSession.installmentDates.setText(dateList);
            // linkedOrders is cleared only after every check has passed, so a rejected apply
            // leaves the earlier installments in place.
            AppGlobals.userSession.linkedOrders.clear();
            installmentTable = new PaymentTermInstallmentTable();
            for(int i = 0; i < installmentCount; i++)
            {
                KeyValue installment = new KeyValue();
                // The payment-form id comes from the installment row of the session's payment term
                // whose sequence is i + 1; when there is no such row the key stays blank.
                if (installmentTable.findFirst("id_condpg = '" + AppGlobals.userSession.paymentTermId.getValue() + "' and sequencia = '" + FormatUtils.formatInt(i+1) + "'"))
                {
                    termId = installmentTable.idFormPg.getValue();
                }
                else 
                {
                    termId = "";
                }
                installment.key = termId;
                installment.value = new SimpleDateFormat("yyyy-MM-dd").format(owner.dateButtons[i].getDate());
                installment.amount = FormatUtils.parseNumber(owner.valueButtons[i].getText().toString());
                AppGlobals.userSession.linkedOrders.add(installment);
            }
            owner.cancel();
            return;
        }

        // Reached when the spinner has no selection, including the blank first entry that prepare
        // adds.
        FormatUtils.showMessage("Quantidade de Parcelas inválido.", "Atenção!", owner.getContext());
    }
}
