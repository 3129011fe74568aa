/*
 * Updates the sync progress dialog on each message: it shows the shared status text, then counts
 * one finished step when progress is -1, or sets a percentage out of 100.
 */
package telmerel.app.forms;

import android.os.Handler;
import android.os.Message;

import telmerel.app.classes.DbDialect;

final class ComunicaProgressHandler extends Handler
{
	final frm_Comunica form;
	
	ComunicaProgressHandler(frm_Comunica comunica)
	{
		form = comunica;
	}
	
	@Override
    public final void handleMessage(Message message) 
	{
		form.progressDialog.setMessage(DbDialect.message);
		
		if(form.progress == -1)
		{
			frm_Comunica.syncCount++;
			form.progressDialog.incrementProgressBy(1);
		}		
		else
		{
			form.progressDialog.setMax(100);
			form.progressDialog.setProgress(form.progress);
		}
    }
}
