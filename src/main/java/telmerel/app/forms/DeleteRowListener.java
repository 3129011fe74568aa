/*
 * Deletes the received message at receivedPosition. It first builds a script with
 * buildMarkReadQuery("D", id) and executes it, then deletes the local row by id and calls a() on
 * the form.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.DatabaseScript;
import telmerel.app.classes.ReceivedMessageTable;

final class DeleteRowListener implements android.view.View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		ReceivedMessageTable tbl = new ReceivedMessageTable();
		tbl.openAll();
		// receivedPosition is 1-based, hence the -1.
		tbl.cursor.moveToPosition(mensagens.receivedPosition-1);
		DatabaseScript script = new DatabaseScript();
		String s = tbl.id.getCursorText();
		script.line.add(ReceivedMessageTable.buildMarkReadQuery("D",tbl.id.getCursorText()));
		script.execute();
		tbl.release();
		
		// Single quotes are doubled, so an id like a'b becomes 'a''b' inside the SQL literal.
		tbl.deleteWhere("id = '"+s.replace("'", "''")+"'");
		mensagens.a();
	}

	final frm_Mensagens mensagens;

    DeleteRowListener(frm_Mensagens host)
    {
        this.mensagens = host;
    }
}
