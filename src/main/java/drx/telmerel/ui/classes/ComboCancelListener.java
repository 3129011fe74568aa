/*
 * Cancel button of the combo dialog: sets done so DialogHelper2's message loop ends, empties
 * selectedValue so "" is returned, then cancels the dialog.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class ComboCancelListener implements View.OnClickListener {
    final DialogHelper2 dialogHelper;
    
    ComboCancelListener(final DialogHelper2 dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
    
    @Override
    public final void onClick(final View v) {
        this.dialogHelper.done = true;
        this.dialogHelper.selectedValue = "";
        this.dialogHelper.dialog.cancel();
    }
}
