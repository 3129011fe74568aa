/*
 * Closes the utilities form when its result dialog is clicked, but only if busy is true, which the
 * sync thread sets after a successful upload.
 */
package telmerel.app.forms;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener
{
    final frm_Utilitarios form;
    FinishDialogListener(frm_Utilitarios form)
    {
        this.form = form;
    }

    public final void onClick(DialogInterface param1, int param2)
    {
        if (form.busy)
        {
            form.finish();
        }
    }
}
