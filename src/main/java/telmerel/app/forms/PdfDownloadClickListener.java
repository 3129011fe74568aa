/*
 * Handles the NFE pdf button. It checks that a server and an order are selected and stores the
 * selected order on the form. Only when its codigoStatus is "100" does it apply the server
 * settings, show a progress dialog and start PdfDownloadTask on a new thread. Failed checks show a
 * message and start nothing.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ProgressDialogs;

/**
 * Starts the download of the NFE pdf of the selected pedido.
 */
final class PdfDownloadClickListener implements View.OnClickListener {

	final frm_NFE form;

	PdfDownloadClickListener(frm_NFE form) {
		this.form = form;
	}

	@Override
	public final void onClick(View v) {

		// clear the downloaded file path
		form.printPath = "";

		if(form.serverCombo.getSelectedItemPosition() == -1) {
			FormatUtils.showMessage("Selecione o servidor.", "Atenção", form.context);

		}
		else if(!form.pedidoList.hasSelection()) {	
			DialogHelper.showMessageDialog("Selecione o Pedido", "Atenção", form);
		}
		else {	

			form.selectedPedido = (PedidoInfo) form.pedidoList.getSelectedRow().tag;
			
			// nfe not generated yet
			if(!form.selectedPedido.codigoStatus.equals("100")) {
				DialogHelper.showMessageDialog("NFE não gerada para este Pedido", "Atenção", form);
				
				form.busyFlag = true;
			}
			else {
				form.applySelectedServer();
				
				// show progress while downloading
				ProgressDialogs.showProgressMessage(form.context, form.hiddenBoletoCancelListener, "Aguarde, baixando pdf da NFE...");

				// The download runs off the UI thread. PdfDownloadTask cancels the progress dialog
				// when it finishes.
				Thread downloadThread = new Thread(new PdfDownloadTask(this));
				downloadThread.start();

			}
		}
	}
}
