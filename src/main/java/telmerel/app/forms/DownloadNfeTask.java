/*
 * Background half of DownloadNfeListener. It reads the order header and then its items through
 * readZipWithRetry, and stores the raw results on the host form. At the end it cancels the
 * progress dialog, which hands control to that dialog's cancel listener.
 */
package telmerel.app.forms;

import drx.telmerel.ui.classes.DatabaseType;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.WebServiceClient;

final class DownloadNfeTask implements Runnable
{
	@Override
	public void run()
	{
		String orderKey = String.valueOf(parent.nfe.selectedPedido.idPedido).replace("'", "''");
		String queryStr = "select * from f_telmerel_pedidonfe('" + orderKey + "')";
		parent.nfe.nfeRecord.rawData = WebServiceClient.readZipWithRetry(queryStr, DatabaseType.SQLServer, "cnx_SQLServer");
		// printPending becomes true when a read returns null. After a failed header read, the item
		// query is skipped.
		parent.nfe.printPending = parent.nfe.nfeRecord.rawData == null;
		if (!parent.nfe.printPending)
		{
			queryStr = "select * from f_telmerel_pedidonfeitem('" + orderKey + "')";
			parent.nfe.nfeItemRecords.rawData = WebServiceClient.readZipWithRetry(queryStr, DatabaseType.SQLServer, "cnx_SQLServer");
			parent.nfe.printPending = parent.nfe.nfeItemRecords.rawData == null;
		}
		// Cancel runs on both the success and the failure path, so the listener gets to report or
		// print.
		ProgressDialogs.dialog.cancel();
	}

	final DownloadNfeListener parent;

    DownloadNfeTask(DownloadNfeListener host)
    {
        this.parent = host;
    }
}
