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
        // receivedIndex is 1-based; the cursor position is 0-based.
        owner.messageQuery.cursor.moveToPosition(owner.receivedIndex - 1);
        // Fields are copied from the cursor before release(), which ends cursor access.
        owner.messageQuery.messageId.setText(owner.messageQuery.messageId.getCursorText());
        owner.messageQuery.sentDate.setDateTime(owner.messageQuery.sentDate.getCursorDateTime());
        owner.messageQuery.recipient.setText(owner.messageQuery.recipient.getCursorText());
        owner.messageQuery.body.setText(owner.messageQuery.body.getCursorText());
        owner.messageQuery.saveSent.setText(owner.messageQuery.saveSent.getCursorText());
        owner.messageQuery.release();
        FormatUtils.selectItem(owner.comboRecipient, owner.messageQuery.recipient.getValue());
        owner.textMessage.setText(owner.messageQuery.body.getValue());
        // "S" marks a message to be kept in sent items.
        owner.checkSaveSent.setChecked(owner.messageQuery.saveSent.getValue().equals("S"));
        // Shows the compose view and hides the list views.
        owner.composeLayout.setVisibility(View.VISIBLE);
        owner.radioLayout.setVisibility(View.INVISIBLE);
        owner.sentLayout.setVisibility(View.INVISIBLE);
    }
}
