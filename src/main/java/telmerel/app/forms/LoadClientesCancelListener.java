/*
 * Runs when the progress dialog is cancelled after a load. It marks the form idle, calls
 * clearAutoLoad, and then either shows an alert, with WebServiceClient.lastError appended when it
 * is set, or refreshes the order list.
 */
package telmerel.app.forms;

import android.content.DialogInterface;

import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.WebServiceClient;

final class LoadClientesCancelListener implements DialogInterface.OnCancelListener {

	final frm_NFE form;

	LoadClientesCancelListener(frm_NFE form) {
		this.form = form;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// libera o flag de ocupado
		form.busyFlag = true;

		// get data
		frm_NFE.clearAutoLoad(form);

		if(form.queryFailed)
			(new DialogHelper2()).showAlert(
					"Erro ao Carregar Clientes." + (WebServiceClient.lastError != null ? " \n" + WebServiceClient.lastError : "") , 
					"Erro", form.context);
		else {
			// a single pedido filtered by number is selected automatically
			if(!form.nroPedRep.equals("") && form.pedidoList.adapter.getCount() == 1)
				form.pedidoList.setSelectedPosition(0);


			// Redraws the list so new rows and any automatic selection appear.
			form.pedidoList.adapter.notifyDataSetChanged();

		}
	}
}
