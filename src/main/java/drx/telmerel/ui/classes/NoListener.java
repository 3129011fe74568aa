/*
 * Negative button of the confirm dialog: sets done and confirmed false, so showConfirm returns
 * false, then cancels the dialog.
 */
package drx.telmerel.ui.classes;

import android.content.DialogInterface;

final class NoListener
implements DialogInterface.OnClickListener
{
    final DialogHelper2 dialogHelper;
    
    NoListener(final DialogHelper2 dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        this.dialogHelper.done = true;
        this.dialogHelper.confirmed   = false;
        dialog.cancel();
    }
}
