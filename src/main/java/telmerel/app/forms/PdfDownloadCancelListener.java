/*
 * Runs when the dialog it is attached to is cancelled and picks an outcome: an error alert with
 * the last web service error if printPending is set, otherwise an attempt to open the PDF at
 * printPath in an external print app, or a not-found message when the path is empty.
 */
package telmerel.app.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import drx.telmerel.ui.classes.DialogHelper;
import drx.telmerel.ui.classes.DialogHelper2;
import drx.telmerel.ui.classes.WebServiceClient;

final class PdfDownloadCancelListener implements DialogInterface.OnCancelListener {

	  final frm_NFE form;
	  
	  PdfDownloadCancelListener(frm_NFE form)
	  {
		  this.form = form;
	  }
	  
	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {


	        if (form.printPending)
		new DialogHelper2()
			.showAlert("Erro ao baixar PDF da NFE:" + (WebServiceClient.lastError != null ? " \n" + WebServiceClient.lastError : ""), "Erro", form.context);

		else  if (!form.printPath.equals(""))
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Restricting the intent to one package makes startActivity throw when that app is
				// missing; the catch turns this into a prompt to install it.
				intent.setPackage("com.dynamixsoftware.printershare");
				intent.setDataAndType(Uri.parse("file:///" + form.printPath), "application/pdf");
				form.startActivity(intent);
			}
			catch (Exception e)
			{
				Toast.makeText(form.context,"Instale o PrinterShare pelo Play Store", Toast.LENGTH_LONG).show();
			}
		}
		else	 DialogHelper.showMessageDialog("Arquivo não encontrado!", "Atenção", form);

	}  	
}
