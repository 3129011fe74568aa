/*
 * Background half of the boleto download: it queries the selected order's boleto through the web
 * service, stores the raw result on the form, flags failure and cancels the progress dialog.
 */
package telmerel.app.forms;

import drx.telmerel.ui.classes.DatabaseType;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.WebServiceClient;

final class BoletoQueryTask implements Runnable {
	
	 final BoletoQueryClickListener clickListener;
	
	BoletoQueryTask(BoletoQueryClickListener cfac2NfeClickListener)
	{
		clickListener = cfac2NfeClickListener;
	}

	@Override
	public final void run() {

		String sleepStatement = "select * from f_telmerel_pedidoboleto('" + clickListener.form.selectedPedido.idPedido + "')";

		clickListener.form.tempRecord.rawData = WebServiceClient.readZipWithRetry(sleepStatement, DatabaseType.SQLServer, "cnx_SQLServer");
		
		// A null result marks failure; the flag is set before the dialog is cancelled, so anything
		// reacting to the cancel sees the final value.
		clickListener.form.printPending = clickListener.form.tempRecord.rawData == null; 
		
		ProgressDialogs.dialog.cancel();
	}
}
