/*
 * OK button of the input dialog: copies the EditText text into typedText, sets done so the message
 * loop ends and the text is returned, then dismisses.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class InputOkListener implements View.OnClickListener {
    final DialogHelper2 dialogHelper;
    
    InputOkListener(final DialogHelper2 dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
    
    @Override
    public final void onClick(final View v) {
        this.dialogHelper.done = true;
        this.dialogHelper.typedText = this.dialogHelper.inputField.getText().toString();
        this.dialogHelper.dialog.dismiss();
    }
}
