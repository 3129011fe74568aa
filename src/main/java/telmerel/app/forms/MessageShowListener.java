/*
 * Loads the message at receivedIndex into the compose layout of frm_Mensagens. The row is read
 * from messageQuery's cursor into its fields. The recipient combo, the message text and the
 * save-sent checkbox are then filled from those fields, and the compose layout is shown in place
 * of the lists.
 */
package telmerel.app.forms;

import android.view.View;

import drx.telmerel.ui.classes.FormatUtils;

final class MessageShowListener implements android.view.View.OnClickListener
{
    final frm_Mensagens owner;

    MessageShowListener(frm_Mensagens mensagens)
    {
        super();
        owner = mensagens;
    }

    @Override
    public final void onClick(View view)
    {
        owner.messageQuery.openAll();
        // Cursor positions are zero-based, so a receivedIndex of 1 selects the first row.
        owner.messageQuery.cursor.moveToPosition(owner.receivedIndex - 1);
        // Each cursor column is copied into its field before release, because the lines after
        // release read the values only through getValue.
        owner.messageQuery.id.setText(owner.messageQuery.id.getCursorText());
        owner.messageQuery.dateTime.setDateTime(owner.messageQuery.dateTime.getCursorDateTime());
        owner.messageQuery.remDesId.setText(owner.messageQuery.remDesId.getCursorText());
        owner.messageQuery.message.setText(owner.messageQuery.message.getCursorText());
        owner.messageQuery.history.setText(owner.messageQuery.history.getCursorText());
        owner.messageQuery.release();
        FormatUtils.selectItem(owner.comboRecipient, owner.messageQuery.remDesId.getValue());
        owner.textMessage.setText(owner.messageQuery.message.getValue());
        // The checkbox is ticked only when the history field is exactly "S".
        owner.checkSaveSent.setChecked(owner.messageQuery.history.getValue().equals("S"));
        owner.composeLayout.setVisibility(View.VISIBLE);
        owner.radioLayout.setVisibility(View.INVISIBLE);
        owner.sentLayout.setVisibility(View.INVISIBLE);
    }
}
