/*
 * Opens a small dialog for typing the first installment's value; it is attached only to the first
 * value button, which buildInstallmentRows enables only when there is more than one installment.
 * The dialog, its text box and its button are stored in the owner's fields. ConfirmValueListener
 * reads the input from those fields and closes the dialog. A new dialog is built on every click.
 */
package telmerel.app.forms;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import drx.telmerel.ui.classes.DButton;
import drx.telmerel.ui.classes.DTextBox;
import drx.telmerel.ui.classes.InputFormat;
import drx.telmerel.ui.classes.LayoutScale;

final class SetValueListener implements android.view.View.OnClickListener
{	
    final PaymentDialog owner;

    SetValueListener(PaymentDialog paymentDialog)
    {
        super();
        owner = paymentDialog;
    }

    @Override
    public final void onClick(View view)
    {
    	// Fixed at 0 because only the first installment's value can be edited.
    	owner.selectedIndex = 0;
        owner.valueDialog = new Dialog(owner.getContext());
        owner.valueDialog.setTitle("Informe o valor da Parcela");
        LinearLayout linearLayout = new LinearLayout(owner.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        owner.valueDialog.setContentView(linearLayout);
        owner.valueInput = new DTextBox(owner.getContext());
        owner.valueInput.setTextSize(17F);
        // The box uses the decimal-number input format, matching the parseNumber call in
        // ConfirmValueListener.
        owner.valueInput.setFormato(InputFormat.Nro_Decimal);
        owner.valueInput.setMinWidth((int)(LayoutScale.scaleX * 100D));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        owner.valueInput.setLayoutParams(layoutParams);
        linearLayout.addView(owner.valueInput);
        owner.applyValueButton = new DButton(owner.getContext());
        owner.applyValueButton.setTextSize(17F);
        owner.applyValueButton.setText("Aplicar");
        // The owner's single confirmValueListener instance is reused for every dialog built here.
        owner.applyValueButton.setOnClickListener(owner.confirmValueListener);
        linearLayout.addView(owner.applyValueButton);
        owner.valueDialog.show();
    }
}
