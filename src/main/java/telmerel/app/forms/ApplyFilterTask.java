/*
 * Builds an SQL condition string from the form's state, passes it to form.loadPedidos, then
 * cancels the shared progress dialog. If nroPedRep is not empty, it selects that order number with
 * its dthrini timestamp, limited to rows added within the last day (getdate() - 1). Otherwise it
 * selects rows added on the date shown by dateButton.
 */
package telmerel.app.forms;

import telmerel.app.classes.DbDialect;
import telmerel.app.classes.DbType;
import drx.telmerel.ui.classes.ProgressDialogs;

import java.text.SimpleDateFormat;

/**
 * Builds the order filter from the form state and reloads the orders.
 */
final class ApplyFilterTask implements Runnable {

	final frm_NFE form;

	ApplyFilterTask(frm_NFE form) {
		this.form = form;
	}

	@Override
	public final void run() {
		String filter = "";
		SimpleDateFormat dnfe;

		if(!form.nroPedRep.equals("")) {
			filter = filter + " and dtinclusao > getdate() - 1 and nropedrep = '" + form.nroPedRep.replace("'", "''") + "'"+
					" and dthrini = " + DbDialect.timestampLiteral(form.dtHrIni, DbType.SQLServer);
		}
		else {					
			dnfe = new SimpleDateFormat("yyyy-MM-dd");
			filter = filter + " and cast(dtinclusao as date) = " + DbDialect.dateLiteral(dnfe.format(form.dateButton.getDate()), DbType.SQLServer);
		}
		
		if(form.statusCombo.hasSelection()) {
			// Key "F" filters to faturado 'S'. Any other selected key filters to 'N'.
			if(form.statusCombo.getSelectedKey().equals("F"))
				filter = filter + " and faturado = 'S'";
			else
				filter = filter + " and faturado = 'N'";
		}

		form.loadPedidos(filter);

		// close the progress dialog
		ProgressDialogs.dialog.cancel();

	}



}
