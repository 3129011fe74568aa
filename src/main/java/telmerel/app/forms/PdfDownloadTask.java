/*
 * Downloads the selected order's NFE pdf files into drx/appFolder/nfe/idPedido/ on external
 * storage. It lists the matching server directory and keeps only entries whose firstValue is "F"
 * and whose name contains both NFE and .PDF, ignoring case. Each destination is written to
 * form.printPath in turn, so the field ends with the last one tried. A null listing or a failed
 * download sets form.printPending. The progress dialog is cancelled whether or not storage is
 * writable.
 */
package telmerel.app.forms;

import android.os.Environment;

import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.StringRecord;
import drx.telmerel.ui.classes.WebServiceClient;

import java.io.File;
import java.util.List;

/**
 * Downloads the NFE pdf files of the selected pedido to the external storage.
 */
final class PdfDownloadTask implements Runnable {

	final PdfDownloadClickListener clickListener;

	PdfDownloadTask(PdfDownloadClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {

		File fileSDCard = Environment.getExternalStorageDirectory();

		if (fileSDCard.canWrite()){
			//Criando diretórios se não existirem
			File directoryData = new File(fileSDCard, "/drx/" + LayoutScale.appFolder + "/nfe/" + clickListener.form.selectedPedido.idPedido + "/");
			if (!(directoryData.exists()))
				directoryData.mkdirs();

			String path = directoryData.getPath();

			List<StringRecord> directoriesAndFiles = WebServiceClient.listDirectory(
					"\\" + "nfe" + "\\" + clickListener.form.selectedPedido.idPedido + "\\");

			StringRecord current;

			// directory not listed (null must be returned on any error)
			if(directoriesAndFiles == null)
				clickListener.form.printPending = true;


			if(!clickListener.form.printPending) {
				// download the NFE pdf files
				for(int i=0; i<directoriesAndFiles.size(); i++) {
					// For example, "Nfe_12.pdf" upper-cases to "NFE_12.PDF" and is downloaded,
					// while "boleto.pdf" lacks NFE and is skipped.
					if(!directoriesAndFiles.get(i).firstValue.equals("F")				||
							directoriesAndFiles.get(i).thirdValue.toUpperCase().indexOf("NFE") < 0	||
							directoriesAndFiles.get(i).thirdValue.toUpperCase().indexOf(".PDF") < 0)					
						continue;

					current = directoriesAndFiles.get(i);

					String destination = path + "/" + current.thirdValue;

					if(!WebServiceClient.downloadFileWithRetry(destination, "\\" + "nfe" + "\\" + clickListener.form.selectedPedido.idPedido + "\\" + current.thirdValue))
						clickListener.form.printPending = true;
					
					clickListener.form.printPath = destination;
				}
			}
		}

		// close the progress dialog
		ProgressDialogs.dialog.cancel();

	}



}
