/*
 * Checks the server and order choices on frm_NFE and starts the boleto PDF download on a
 * background thread under a progress dialog. The thread runs BoletoPdfDownloadTask, which reads
 * the form through this listener.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ProgressDialogs;

final class BoletoPdfDownloadClickListener implements View.OnClickListener {

	 final frm_NFE form;

	BoletoPdfDownloadClickListener(frm_NFE form)
	{
		this.form = form;
	}
	
	@Override
	public final void onClick(View view) 
	{
		// Cleared first so that a path left by an earlier download is not taken as this one's.
		form.printPath = "";
		
		if ((form.serverCombo.getSelectedItemPosition() == -1))
		{
			FormatUtils.showMessage("Selecione o servidor.", "Atenção", form.context);
		}
		else if (!form.pedidoList.hasSelection())
			DialogHelper.showMessageDialog("Selecione o Pedido", "Atenção", form);
				else
				{
					// The list row's tag holds the order's PedidoInfo.
					form.selectedPedido = (PedidoInfo)form.pedidoList.getSelectedIconItem().tag;

					// Only status "100" goes on to the download; any other status shows the
					// message and sets busyFlag.
					if (!form.selectedPedido.codigoStatus.equals("100"))
					{
						DialogHelper.showMessageDialog("NFE não gerada para este Pedido", "Atenção", form);

						frm_NFE.busyFlag = true;
					}
					else
					{
						// The chosen server is applied before the thread starts, so the task's
						// requests use it.
						form.applySelectedServer();

						ProgressDialogs.showProgressMessage(form.context, form.hiddenBoletoCancelListener, "Aguarde, baixando pdf do boleto...");
					
						Thread thread = new Thread(new BoletoPdfDownloadTask(this));
		
						thread.start();
					}


				}

	}
}
