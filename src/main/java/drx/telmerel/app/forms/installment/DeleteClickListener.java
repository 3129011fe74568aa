/*
 * Removes the dialog's selected entry from AppGlobals.userSession.linkedOrders, closes the dialog,
 * then has frm_PedForms.fimPedidoView reload its item list so the removed installment disappears.
 */
package drx.telmerel.app.forms.installment;

import android.view.View;

import telmerel.app.classes.AppGlobals;
import telmerel.app.forms.frm_PedForms;

final class DeleteClickListener implements View.OnClickListener {

    final InstallmentDialog dialog;
    DeleteClickListener(InstallmentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // selectedIndex must be a real position here; showNew disables the delete button, so from
        // this button it is only reached after showEdit.
        AppGlobals.userSession.linkedOrders.remove(this.dialog.selectedIndex);
        this.dialog.cancel();
        frm_PedForms.fimPedidoView.reloadItemList();
    }
}
