/*
 * On a tap in the item list, marks the tapped position as selected and redraws the list. It then
 * opens an installment dialog in edit mode for that same position.
 */
package telmerel.app.forms;

import android.view.View;
import android.widget.AdapterView;

import drx.telmerel.app.forms.installment.InstallmentDialog;

 class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final private frm_FimPedido pedido;

	ItemClickListener(frm_FimPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		pedido.itemList.adapter.selectedPosition = position;
		pedido.itemList.adapter.notifyDataSetChanged();

		InstallmentDialog dialog = new InstallmentDialog(pedido.context);
		dialog.selectedIndex = position;
		dialog.showEdit();
	}
}
