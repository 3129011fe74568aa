/*
 * Click handler that cancels the parent frm_ProdPed form's stockDialog when the view it is
 * attached to is tapped.
 */
package telmerel.app.forms;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    CancelClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        form.stockDialog.cancel();
    }
}
