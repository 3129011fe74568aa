/*
 * Click handler that asks the user to confirm a deletion; only the "Sim" answer is wired to the
 * form's dialogClickListener, while "Não" is passed as a label alone.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class DeleteClickListener implements android.view.View.OnClickListener
{
    final frm_ProdPed form;

    DeleteClickListener(final frm_ProdPed parentForm)
    {
        form = parentForm;
    }

    @Override
    public final void onClick(final View v)
    {
        FormatUtils.showConfirm(
        "Confirma a exclus\u00e3o?",
        "Aten\u00e7\u00e3o!",
        "Sim",
        form.dialogClickListener,
        "N\u00e3o",
        form.context);
    }
}
