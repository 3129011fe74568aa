/*
 * When the dialog it is attached to is cancelled, notifies the list adapter that its rows changed
 * and shows the quantity and total labels.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.view.View;

final class ConsAbcProdutosCancelListener implements DialogInterface.OnCancelListener
{
	final frm_ConsAbcProdutos consAbcProdutosForm;

	ConsAbcProdutosCancelListener ( frm_ConsAbcProdutos ref ) {
		consAbcProdutosForm = ref;
	}

	public final void onCancel ( DialogInterface dialog ) {
		this.consAbcProdutosForm.list.adapter.notifyDataSetChanged();
		this.consAbcProdutosForm.qtdeLabel.setVisibility( View.VISIBLE );
		this.consAbcProdutosForm.totalLabel.setVisibility( View.VISIBLE );
	}
}
