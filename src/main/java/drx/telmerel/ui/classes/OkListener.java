/*
 * OK button of the alert: sets done, which ends DialogHelper2's message loop, then dismisses the
 * dialog.
 */
package drx.telmerel.ui.classes;

import android.content.DialogInterface;

final class OkListener
implements DialogInterface.OnClickListener
{
    final DialogHelper2 dialogHelper;
    
    OkListener(final DialogHelper2 dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
     
        this.dialogHelper.done = true;
        dialog.dismiss();
    }
}
