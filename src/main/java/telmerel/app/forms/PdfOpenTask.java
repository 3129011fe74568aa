/*
 * Opens a PDF, given a folder path and a file name, in an external viewer. No work is done in the
 * background step. onPostExecute runs on the UI thread, builds an ACTION_VIEW intent with the PDF
 * type and starts it from the file list screen.
 */
package telmerel.app.forms;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

 class PdfOpenTask extends AsyncTask {

	final private frm_FileList fileList;
	private File dir, file;

	PdfOpenTask(frm_FileList fileList, String folderPath, String fileName) {
		this.fileList = fileList;

		this.dir = new File(folderPath);
		this.file = new File(dir, fileName);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		Uri path = Uri.fromFile(file);
		Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
		pdfOpenintent.setDataAndType(path, "application/pdf");
		fileList.startActivity(pdfOpenintent);
	}
}
