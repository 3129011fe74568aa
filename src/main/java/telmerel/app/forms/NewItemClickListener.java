/*
 * Opens an installment dialog for a new entry. The selected index of -1 takes the place of the
 * list position that ItemClickListener passes for an edit.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.app.forms.installment.InstallmentDialog;

 class NewItemClickListener implements android.view.View.OnClickListener {

	final private frm_FimPedido pedido;

	NewItemClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onClick(View v) {
		InstallmentDialog dialog = new InstallmentDialog(pedido.context);
		dialog.selectedIndex = -1;
		dialog.showNew();
	}

}
