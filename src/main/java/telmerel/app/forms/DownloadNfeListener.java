/*
 * Starts the NFe download for the selected order. It first checks that a server and an order are
 * chosen, then stores the order, applies the server settings and clears printPending. It then
 * shows a progress dialog wired to printNfeCancelListener and runs DownloadNfeTask on a new
 * thread.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.ProgressDialogs;

final class DownloadNfeListener implements android.view.View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		if (nfe.serverCombo.getSelectedItemPosition() == -1)
		{
			FormatUtils.showMessage("Selecione o servidor.", "Atenção", nfe.context);
			return;
		}
		if (!nfe.pedidoList.hasSelection())
		{
			DialogHelper.showMessageDialog("Selecione o Pedido", "Atenção", nfe);
			return;
		}
		nfe.selectedPedido = (PedidoInfo) nfe.pedidoList.getSelectedEntry().tag;
		nfe.applySelectedServer();
		// printPending is cleared before the thread starts, so the cancel listener sees only the
		// result the task writes.
		nfe.printPending = false;
		ProgressDialogs.showProgressMessage(nfe.context, nfe.printNfeCancelListener, "Aguarde, baixando dados nfe...");
		Thread thread = new Thread(new DownloadNfeTask(this));
		thread.start();
	}

	final frm_NFE nfe;

    DownloadNfeListener(frm_NFE host)
    {
        this.nfe = host;
    }
}
