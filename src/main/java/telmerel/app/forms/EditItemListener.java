/*
 * Starts a reply to the received message at receivedPosition. It selects that message's remDesId
 * in the recipient combo, clears the text and shows the compose panel. It also empties the query
 * id so that saving inserts a new record.
 */
package telmerel.app.forms;

import android.view.View;

import telmerel.app.classes.ReceivedMessageTable;
import drx.telmerel.ui.classes.FormatUtils;

final class EditItemListener implements android.view.View.OnClickListener
{
	final frm_Mensagens mensagens;

    EditItemListener(frm_Mensagens host)
    {
        this.mensagens = host;
    }

    @Override
    public final void onClick(View view)
    {
        ReceivedMessageTable tbl = new ReceivedMessageTable();
        tbl.openAll();
        // receivedPosition is 1-based, hence the -1.
        tbl.cursor.moveToPosition(mensagens.receivedPosition - 1);
        FormatUtils.selectByValue(mensagens.comboRecipient, tbl.remDesId.getCursorText());
        tbl.release();
        this.mensagens.textMessage.setText("");
        this.mensagens.composeLayout.setVisibility(View.VISIBLE);
        mensagens.messageQuery.id.setText("");
        this.mensagens.checkSaveSent.setChecked(true);
    }
}
