/*
 * Background job that saves a changed e-mail on the order and then requests the NFe over HTTP from
 * nfeUrl followed by the order id. An unchanged address skips the update. nfeFailed and
 * errorMessage are set on the host by any of these: a failed SQL update, a null response, a
 * response containing "error" in any letter case, or an Exception. The progress dialog is
 * cancelled after both the normal and the exception path.
 */
package telmerel.app.forms;

import drx.telmerel.ui.classes.DatabaseType;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.WebServiceClient;

final class UpdateEmailTask implements Runnable
{
	@Override
	public void run()
	{
		PedidoInfo pedido = (PedidoInfo) nfe.pedidoList.getSelectedEntry().tag;
		try
		{
			// Store the e-mail on the order only when it was changed in the dialog
			if (!(pedido.email.equals(nfe.textBox.getTextString())))
			{
				// Quotes in the address and in the order key are doubled for the SQL literals.
				if (!WebServiceClient.execSql("update t_telmerel_app_pedido   " + "set NFE_EMAIL = '" + nfe.textBox.getTextString().replace("'", "''") + 
						"' where ID_APP_PEDIDO = '" + String.valueOf(pedido.idPedido).replace("'", "''") + "'", DatabaseType.SQLServer, "cnx_SQLServer"))
				{
					nfe.nfeFailed = true;
					nfe.errorMessage = WebServiceClient.lastError;
				}
			}
			// nfeFailed is only read here, never cleared, so it must already be false when the
			// task starts for the request to be sent.
			if (!nfe.nfeFailed)
			{
				String sUrl = nfe.nfeUrl + "/" + pedido.idPedido;
				String s = nfe.httpGetText(sUrl);
				if (s != null)
				{
					// The check ignores case: "Error", "ERROR" or "error" anywhere in the body
					// marks failure, and the whole body becomes the message.
					if (s.toLowerCase().indexOf("error") >= 0)
					{
						nfe.nfeFailed = true;
						nfe.errorMessage = s;
					}
				}
				else
				{
					nfe.nfeFailed = true;
					nfe.errorMessage = "Tente novamente";					
				}
			}
		}
		catch (Exception e)
		{
			nfe.nfeFailed = true;
			nfe.errorMessage = e.getMessage();
		}
		ProgressDialogs.dialog.cancel();
	}

	final frm_NFE nfe;

    UpdateEmailTask(frm_NFE host)
    {
        this.nfe = host;
    }
}
