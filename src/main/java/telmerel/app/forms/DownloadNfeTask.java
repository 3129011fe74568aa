package telmerel.app.forms;

import drx.telmerel.ui.classes.DatabaseType;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.WebServiceClient;

final class DownloadNfeTask implements Runnable
{
	@Override
	public void run()
	{
		// Quotes are doubled so the order id stays inside the SQL literals of both queries.
		String orderKey = String.valueOf(parent.nfe.selectedPedido.idPedido).replace("'", "''");
		String queryStr = "select * from f_telmerel_pedidonfe('" + orderKey + "')";
		parent.nfe.auxRecord1.result = WebServiceClient.readZipWithRetry(queryStr, DatabaseType.SQLServer, "cnx_SQLServer");
		parent.nfe.pending = parent.nfe.auxRecord1.result == null;
		// Items are fetched only when the header read succeeded; pending ends true if either read
		// returns null.
		if (!parent.nfe.pending)
		{
			queryStr = "select * from f_telmerel_pedidonfeitem('" + orderKey + "')";
			parent.nfe.auxRecord2.result = WebServiceClient.readZipWithRetry(queryStr, DatabaseType.SQLServer, "cnx_SQLServer");
			parent.nfe.pending = parent.nfe.auxRecord2.result == null;
		}
		// The dialog is cancelled on every path, which triggers its cancel listener to read
		// pending.
		ProgressDialogs.dialog.cancel();
	}

	final DownloadNfeListener parent;

    DownloadNfeTask(DownloadNfeListener host)
    {
        this.parent = host;
    }
}
