/*
 * On cancel of its dialog, sets the static frm_NFE.busyFlag back to true, which releases the guard
 * PrintNfeListener takes, and then calls clearAutoLoad. If queryFailed is set, it shows the load
 * error with lastError appended when present. Otherwise it opens headerRecord and calls printOrder
 * only when there is at least one row.
 */
package telmerel.app.forms;

import android.content.DialogInterface;

import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.WebServiceClient;

final class ClientesCancelListener implements android.content.DialogInterface.OnCancelListener
{
	@Override
	public void onCancel(DialogInterface dialog)
	{
		frm_NFE.busyFlag = true;
		frm_NFE.clearAutoLoad(nfe);
		if (nfe.queryFailed)
		{
			DialogHelper2 ad2 = new DialogHelper2();
			ad2.showAlert("Erro ao Carregar Clientes." + (WebServiceClient.lastError == null ? "" : " \n" + WebServiceClient.lastError), "Erro",
					nfe.context);
		}
		else
		{
			nfe.headerRecord.openAll();
			if (nfe.headerRecord.hasNext())
			{
				nfe.printOrder();
			}
		}
	}

	final frm_NFE nfe;

    ClientesCancelListener(frm_NFE host)
    {
        this.nfe = host;
    }
}
