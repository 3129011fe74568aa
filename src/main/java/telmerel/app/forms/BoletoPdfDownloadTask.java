/*
 * Downloads an order's boleto PDFs from the server into a local folder for that order. It lists
 * the server folder "\nfe\<order id>\", downloads each file whose name has "BOLETO" and ".PDF",
 * sets printPath to the last one, and marks failures through the form's printPending. The progress
 * dialog opened by the click listener is closed at the end of every path.
 */
package telmerel.app.forms;

import android.os.Environment;

import drx.telmerel.ui.classes.LayoutScale;
import drx.telmerel.ui.classes.ProgressDialogs;
import drx.telmerel.ui.classes.StringRecord;
import drx.telmerel.ui.classes.WebServiceClient;

import java.io.File;
import java.io.IOException;
import java.util.List;

final class BoletoPdfDownloadTask implements Runnable {
	
	 final BoletoPdfDownloadClickListener clickListener;
	
	BoletoPdfDownloadTask(BoletoPdfDownloadClickListener cfac2NfeClickListener)
	{
		clickListener = cfac2NfeClickListener;
	}

	@Override
	public final void run() {

         String filePath;
         File root;

			root = Environment.getExternalStorageDirectory();

			// When external storage is not writable nothing is listed or downloaded, but the
			// dialog is still closed.
			if (root.canWrite())
			{

			File pdfDir = new File(root, "/drx/" + LayoutScale.appFolder + "/nfe/" + clickListener.form.selectedPedido.idPedido
			               + "/");

			   if (!pdfDir.exists()) 
			   pdfDir.mkdirs();

			     filePath = pdfDir.getPath();

				String searchPath = "\\nfe\\" +  clickListener.form.selectedPedido.idPedido + "\\";

				List<StringRecord> files = WebServiceClient.listDirectory(searchPath);
			  

				// A failed listing marks the print as pending, which skips the download loop
				// below.
				if (files == null)
					clickListener.form.printPending = true;

				// A printPending flag already set before this run also skips the downloads.
				if (!clickListener.form.printPending)
				{
					for(int i = 0; i < files.size(); i++)
					{
						// Matching ignores case, so a file entry "Boleto_123.pdf" is taken;
						// folders ("D") and names that would resolve outside pdfDir are skipped.
						if(files.get(i).firstValue.equals("F") && files.get(i).thirdValue.toUpperCase().indexOf("BOLETO") >= 0 && files.get(i).thirdValue.toUpperCase().indexOf(".PDF") >= 0
								&& isInsideFolder(pdfDir, files.get(i).thirdValue))
						{
							 filePath = (pdfDir.getPath() + "/" + files.get(i).thirdValue);

						    if (!WebServiceClient.downloadFileWithRetry(filePath, "\\nfe\\" + clickListener.form.selectedPedido.idPedido + "\\" + files.get(i).thirdValue))
						    	clickListener.form.printPending = true;

						    // Set even when the download failed, and with several matches the last
						    // one wins.
						    clickListener.form.printPath = filePath;
						}
					}
				}
			}

		 // Runs on every path so the progress dialog never stays open.
		 ProgressDialogs.dialog.cancel();
	}

	/**
	 * Compares canonical paths: a name such as "../x" resolves outside folder and gives false, and
	 * the appended separator keeps a sibling folder whose name starts with the same text from
	 * counting as inside.
	 */
	private static boolean isInsideFolder(File folder, String name)
	{
		try
		{
			String base = folder.getCanonicalPath();
			String path = new File(folder, name).getCanonicalPath();
			return path.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
