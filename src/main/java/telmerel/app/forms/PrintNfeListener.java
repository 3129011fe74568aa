/*
 * Entry point of the print action. A click claims the static frm_NFE.busyFlag and checks
 * connectivity, then the server and the order selection. It copies the selected server's settings
 * into WebServiceClient and calls frm_NFE.downloadPedido. Each early exit sets busyFlag back to
 * true so a later click can proceed. After the hand-off the flag stays false here until other
 * code, such as ClientesCancelListener, sets it to true.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.esp.sincronizacao.AppConfig;
import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;
import drx.telmerel.ui.classes.WebServiceClient;

final class PrintNfeListener implements android.view.View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		// Ignore the click while a previous request is still running
		synchronized (frm_NFE.busyFlag)
		{
			// busyFlag true means idle. A click flips it to false and proceeds; further clicks
			// return until it is set true again.
			if (frm_NFE.busyFlag)
			{
				frm_NFE.busyFlag = false;
			}
			else
			{
				return;
			}
		}
		if (!AppConfig.isNetworkConnected(nfe))
		{
			FormatUtils.showWarning("Sem conexão com a internet.", "Atenção", nfe.context);
			frm_NFE.busyFlag = true;
			return;
		}
		if (nfe.serverCombo.getSelectedItemPosition() == -1)
		{
			FormatUtils.showMessage("Selecione o servidor.", "Atenção", nfe.context);
			frm_NFE.busyFlag = true;
			return;
		}
		if (!nfe.pedidoList.hasSelection())
		{
			DialogHelper.showMessageDialog("Selecione o Pedido", "Atenção", nfe);
			frm_NFE.busyFlag = true;
			return;
		}
		nfe.selectedPedido = (PedidoInfo) nfe.pedidoList.getSelectedEntry().tag;
		// The server value is a '^'-separated string, and the -1 limit keeps empty trailing
		// fields. Fields 2, 3 and 4 become URL, user and password; for example "a^b^url^u^p" gives
		// url, u and p. User and password are stored both normalized and raw.
		String[] items = ((LabeledValue) nfe.serverCombo.getSelectedItem()).value.toString().split("\\^", -1);
		try
		{
			WebServiceClient.serviceUrl = items[2];
			WebServiceClient.userName = FormatUtils.normalizeText(items[3]);
			WebServiceClient.password = FormatUtils.normalizeText(items[4]);
			WebServiceClient.reserveTextA = items[3];
			WebServiceClient.reserveTextB = items[4];
		}
		catch (Exception e)
		{
			// A value too short for items[2], items[3] or items[4] abandons the request and
			// releases the flag.
			frm_NFE.busyFlag = true;
			return;
		}

		frm_NFE.downloadPedido(nfe);
	}

	final frm_NFE nfe;

    PrintNfeListener(frm_NFE host)
    {
        this.nfe = host;
    }
}
