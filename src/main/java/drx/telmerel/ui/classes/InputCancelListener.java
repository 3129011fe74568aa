/*
 * Cancel button of the input dialog: sets done to end the message loop, empties typedText so "" is
 * returned, then cancels the dialog.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class InputCancelListener implements View.OnClickListener {
    final DialogHelper2 dialogHelper;
    
    InputCancelListener(final DialogHelper2 dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
    
    @Override
    public final void onClick(final View v) {
        this.dialogHelper.done = true;
        this.dialogHelper.typedText = "";
        this.dialogHelper.dialog.cancel();
    }
}
