/*
 * OK button of the combo dialog: with nothing selected it shows an alert and keeps the dialog
 * open; otherwise it stores the selected text, sets done to end the message loop, and dismisses.
 */
package drx.telmerel.ui.classes;

import android.view.View;

final class ComboOkListener implements View.OnClickListener {
    final DialogHelper2 dialogHelper;

    ComboOkListener(final DialogHelper2 dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(final View v) {
        if (!this.dialogHelper.comboBox.hasSelection()) {
            FormatUtils.showAlert("Campo nao selecionado", "Aten\u00e7\u00e3o", this.dialogHelper.dialog.getContext());
        } else {
            this.dialogHelper.done = true;
            this.dialogHelper.selectedValue = this.dialogHelper.comboBox.getSelectedText();
            this.dialogHelper.dialog.dismiss();
        }
    }
}
