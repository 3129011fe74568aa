/*
 * Maps app_mensenv as a DataTable of sent messages with id, remDesId, a DataHora timestamp, Memo
 * text, a hist marker and an employee id. The hist column decides which rows are kept as history
 * when clearFieldValues runs.
 */
package telmerel.app.classes;

import drx.telmerel.ui.classes.DataField;
import drx.telmerel.ui.classes.DataTable;
import drx.telmerel.ui.classes.FieldType;

public final class SentMessageTable extends DataTable {

  public SentMessageTable() {

    tableName = "app_mensenv";

    id = new DataField(this,      FieldType.Texto,  "id",       this);
    remDesId = new DataField(this,FieldType.Texto,  "id_remdes",this, (byte) 0);
    dateTime = new DataField(this,FieldType.DataHora,"datahora",this, (byte) 0);
    message = new DataField(this, FieldType.Memo,   "mensagem",  this, (byte) 0);
    history = new DataField(this, FieldType.Texto,  "hist",      this, (byte) 0);
    empId = new DataField(this,   FieldType.Texto,  "id_emp",    this, (byte) 0);

  }

  public DataField id;
  public DataField remDesId;
  public DataField dateTime;
  public DataField message;
  public DataField history;
  public DataField empId;
  

  // copies the messages flagged for history into app_menshis, then empties this table
  public final void clearFieldValues() {

    MessageHistoryTable histTable = new MessageHistoryTable();
  
    openAllAndMove();
    while (hasCurrentRow) {

      // Only the exact text "S" qualifies, and empId is not among the copied fields.
      if (history.getCursorText().equals("S")) {
        histTable.id.setText(id.getCursorText());
        histTable.remDesId.setText(remDesId.getCursorText());
        histTable.dateTime.setText(dateTime.getCursorText());
        histTable.message.setText(message.getCursorText());
        histTable.insertRow();
      }

      moveNext();
    }
    // The cursor is released before deleteAll. The delete runs even when no row was copied, so
    // unmarked messages are dropped.
    release();
    deleteAll();

  }

}
