/*
 * Saves the composed message through the form's messageQuery, a SentMessageTable. Saving is
 * refused while a TabelasGeral RecordMark exists or when no recipient is chosen. Otherwise it
 * fills recipient, timestamp, text and the S/N history flag. It inserts when the id is empty and
 * calls saveRecord otherwise. Afterwards it switches back to the list panels and clears the id.
 */
package telmerel.app.forms;

import android.view.View;

import java.util.Date;

import telmerel.app.classes.AppGlobals;
import telmerel.app.classes.RecordMark;
import telmerel.app.classes.SentMessageTable;
import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.FormatUtils;
import drx.telmerel.ui.classes.LabeledValue;

final class SaveMessageListener implements View.OnClickListener {
    final frm_Mensagens mensagens;

    SaveMessageListener(frm_Mensagens host) {
        this.mensagens = host;
    }

    @Override
    public final void onClick(View view) {
        // Any existing TabelasGeral mark blocks saving until the communication process has been
        // run.
        if (new RecordMark().exists("TabelasGeral", "")) {
            FormatUtils.showMessage("Ação proibida." +
                    "Efetue o processo de comunicação!", "Atenção",
                    this.mensagens.context);
            return;
        }

        if (!this.mensagens.comboRecipient.hasSelection()) {
            FormatUtils.showMessage("Selecione o Destinatário.", "Atenção",
                    this.mensagens.context);
            return;
        }

        mensagens.messageQuery.remDesId.setText(((LabeledValue) this.mensagens.comboRecipient.getSelectedItem()).value.toString());
        mensagens.messageQuery.dateTime.setDateTime(new Date());
        mensagens.messageQuery.message.setText(this.mensagens.textMessage.getTextString());
        // history stores "S" when save-sent is checked and "N" when it is not.
        mensagens.messageQuery.history.setText(this.mensagens.checkSaveSent.isChecked() ? "S" : "N");

        if (mensagens.messageQuery.id.getValue().equals("")) {
            // New message: the id is "N" plus the next value of the table's local sequence
            DataField fld = this.mensagens.messageQuery.id;
            SentMessageTable tbl = this.mensagens.messageQuery;
            String seqName = tbl.tableName+"_Seq";
            // Worked example: with a stored sequence of "41", nextVal is 42. The store is updated
            // to "42" before the insert, and the id becomes "N42".
            int nextVal = FormatUtils.parseInt(AppGlobals.sequenceStore.getValue(seqName))+1;
            String seqVal = FormatUtils.toText(nextVal);
            AppGlobals.sequenceStore.setValue(seqName, seqVal);
            fld.setText("N"+seqVal);
            tbl.insertRow();
            tbl.openAllAndMove();
            // The cursor is reopened after the insert, and receivedIndex is set to the row count,
            // which as a 1-based index points at the last row.
            mensagens.receivedIndex = tbl.cursor.getCount();
            tbl.release();
            mensagens.b();
        } else {
            mensagens.messageQuery.saveRecord();
            mensagens.b();
        }

        this.mensagens.composeLayout.setVisibility(View.INVISIBLE);
        this.mensagens.radioLayout.setVisibility(View.VISIBLE);
        this.mensagens.sentLayout.setVisibility(View.VISIBLE);
        // Clearing the id makes the next save an insert again.
        mensagens.messageQuery.id.setText("");
    }
}
