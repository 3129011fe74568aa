/*
 * Closes the installment dialog it holds when clicked, leaving the linked orders list untouched.
 */
package drx.telmerel.app.forms.installment;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final InstallmentDialog dialog;
    CancelClickListener(InstallmentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancel();
    }

}
