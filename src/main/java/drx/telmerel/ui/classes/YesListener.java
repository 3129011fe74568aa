/*
 * Positive button of the confirm dialog: sets done and confirmed true, so showConfirm returns
 * true, then dismisses the dialog.
 */
package drx.telmerel.ui.classes;

import android.content.DialogInterface;

final class YesListener implements DialogInterface.OnClickListener
{
    final DialogHelper2 dialogHelper;
    
    YesListener(final DialogHelper2 dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
       
        this.dialogHelper.done = true;
        this.dialogHelper.confirmed =   true;
        
        dialog.dismiss();
    }
}
