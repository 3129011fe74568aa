/*
 * Reports the end of a sync when the progress dialog is cancelled. If busy is true the sync
 * succeeded and a tick icon is shown. Otherwise the status label turns red with the error text and
 * a warning dialog appears.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import telmerel.app.classes.DbDialect;
import telmerel.menu.R;
import drx.telmerel.ui.classes.FormatUtils;

final class SyncCancelListener implements DialogInterface.OnCancelListener
{
    final frm_Utilitarios form;
    SyncCancelListener(frm_Utilitarios form)
    {
        this.form = form;
    }

    public final void onCancel(DialogInterface param1)
    {
        if (form.busy)
        {
            form.statusLabel.setVisibility(View.INVISIBLE);
            FormatUtils.showIconMessage(DbDialect.message, "Sucesso", R.drawable.tick, form.dialogClickListener, form.context);
        }
        else
        {
            form.statusLabel.setText(DbDialect.message);
            form.statusLabel.setTextColor(Color.RED);
            FormatUtils.showIconMessage(DbDialect.message, "Atenção", R.drawable.cancel, form.dialogClickListener, form.context);
        }
        // Re-arms the sync button, whose click handler ignores taps while firstLoad is false.
        form.firstLoad = true;
    }
}
