/*
 * Resets the message screen to an empty compose state. It clears the recipient and the text, and
 * shows the compose panel while the radio and sent panels are hidden. It also empties the query
 * id, so the next save in SaveMessageListener inserts a new record, and checks save-sent again.
 */
package telmerel.app.forms;

import android.view.View;

final class ClearFormListener implements android.view.View.OnClickListener {
    final frm_Mensagens mensagens;

    ClearFormListener(frm_Mensagens host) {
        this.mensagens = host;
    }

    @Override
    public final void onClick(View view) {
        this.mensagens.comboRecipient.setSelection(-1);
        this.mensagens.textMessage.setText("");
        this.mensagens.composeLayout.setVisibility(View.VISIBLE);
        this.mensagens.radioLayout.setVisibility(View.INVISIBLE);
        this.mensagens.sentLayout.setVisibility(View.INVISIBLE);
        mensagens.messageQuery.id.setText("");
        this.mensagens.checkSaveSent.setChecked(true);
    }

}
