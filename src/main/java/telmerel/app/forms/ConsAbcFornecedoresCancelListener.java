/*
 * When the dialog it is attached to is cancelled, notifies the list adapter that its rows changed
 * and makes the total and quantity labels visible.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.view.View;

final class ConsAbcFornecedoresCancelListener implements DialogInterface.OnCancelListener
{
	final frm_ConsAbcFornecedores consAbcFornecedoresForm;

	ConsAbcFornecedoresCancelListener ( frm_ConsAbcFornecedores ref ) {
		consAbcFornecedoresForm = ref;
	}

	public final void onCancel ( DialogInterface dialog ) {
		this.consAbcFornecedoresForm.list.adapter.notifyDataSetChanged();
		this.consAbcFornecedoresForm.totalLabel.setVisibility( View.VISIBLE );
		this.consAbcFornecedoresForm.qtdeLabel.setVisibility( View.VISIBLE );
	}
}
