/*
 * Deletes the sent message at 1-based receivedIndex from SentMessageTable by its id, doubling
 * single quotes inside the SQL literal, then calls b() on the form.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.SentMessageTable;

final class RemoveRowListener implements android.view.View.OnClickListener
{
	@Override
	public void onClick(View argView)
	{
		SentMessageTable tbl = new SentMessageTable();
		tbl.openAll();
		tbl.cursor.moveToPosition(mensagens.receivedIndex-1);
		String s = tbl.id.getCursorText();
		tbl.release();
		
		tbl.deleteWhere("id = '"+s.replace("'", "''")+"'");
		mensagens.b();
	}

	final frm_Mensagens mensagens;

    RemoveRowListener(frm_Mensagens host)
    {
        this.mensagens = host;
    }
}
