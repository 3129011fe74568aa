/*
 * Closes the owning PaymentDialog through cancel without applying anything, so the session's
 * installment data stays as it was.
 */
package telmerel.app.forms;

import android.view.View;

final class CancelListener implements android.view.View.OnClickListener
{
    final PaymentDialog owner;

    CancelListener(PaymentDialog paymentDialog)
    {
        super();
        owner = paymentDialog;
    }

    @Override
    public final void onClick(View view)
    {
        owner.cancel();
    }
}
